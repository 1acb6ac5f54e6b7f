/*
 * Holds the destination folder and scope, file ids, folder ids and source scope for a move; unlike
 * MoveParams, it has no source parent id. All five fields start at null or 0 and must be set
 * through the setters.
 */
package com.braravel.feige.ui.file.params;

public class MoveFileParams {

    /**
     * destFolderId : 654$56550<folderId>
     * destScope : 0
     * fileIds : 654$87202 <fileId>
     * folderIds : 654$26357<folderId>
     * srcScope : 0
     */

    private String destFolderId;
    private int destScope;
    private String fileIds;
    private String folderIds;
    /**
     * Source and destination scopes are separate ints, and both are 0 in the sample.
     */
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

    public void setSrcScope(int srcScope) {
        this.srcScope = srcScope;
    }


}
