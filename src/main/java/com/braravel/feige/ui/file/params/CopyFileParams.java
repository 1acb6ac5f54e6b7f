/*
 * Holds the destination folder and scope, file ids, folder ids, source parent id and source scope
 * for a copy. All six fields start at null or 0 and are set only through the setters. The sample
 * leaves fileIds empty while folderIds carries one id.
 */
package com.braravel.feige.ui.file.params;

public class CopyFileParams {

    /**
     * destFolderId : 647$3937
     * destScope : 1
     * fileIds :
     * folderIds : 638$49551
     * srcParentId : 1009$3144
     * srcScope : 0
     */

    private String destFolderId;
    private int destScope;
    /**
     * fileIds and folderIds are single strings, not arrays, and this class does no splitting or
     * joining of ids.
     */
    private String fileIds;
    private String folderIds;
    private String srcParentId;
    private int srcScope;

    public String getDestFolderId() {
        return destFolderId;
    }

    public int getDestScope() {
        return destScope;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public String getSrcParentId() {
        return srcParentId;
    }

    public int getSrcScope() {
        return srcScope;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setDestScope(int destScope) {
        this.destScope = destScope;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public void setSrcParentId(String srcParentId) {
        this.srcParentId = srcParentId;
    }

    public void setSrcScope(int srcScope) {
        this.srcScope = srcScope;
    }
}
