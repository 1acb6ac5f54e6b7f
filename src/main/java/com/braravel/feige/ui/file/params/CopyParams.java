/*
 * Holds the same six fields as CopyFileParams: destination folder and scope, file ids, folder ids,
 * source parent id and source scope. It has no constructor, so every value must be set before use.
 * The sample names one file id and one folder id in the same request.
 */
package com.braravel.feige.ui.file.params;

public class CopyParams {

    /**
     * destFolderId : 638$48708
     * destScope : 0
     * fileIds : 638$25829<fileId>
     * folderIds : 638$48745<folderId>
     * srcParentId : 1009$3144
     * srcScope : 0
     */
    private String destFolderId;
    /**
     * destScope and srcScope are separate ints and may differ, as in the CopyFileParams sample
     * where destScope is 1 and srcScope is 0. This sample uses 0 for both.
     */
    private int destScope;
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
