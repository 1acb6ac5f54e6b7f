/*
 * Holds the destination folder and scope, file ids, folder ids, source parent id and source scope.
 * It has the same fields as CopyParams and CopyFileParams but is a separate type, so a value built
 * for one cannot be passed where another is expected.
 */
package com.braravel.feige.ui.file.params;

public class MoveParams {

    /**
     * destFolderId : 638$21972
     * destScope : 0
     * fileIds : 638$25671
     * folderIds : 638$29715
     * srcParentId : 1009$3345
     * srcScope : 0
     */

    private String destFolderId;
    private int destScope;
    private String fileIds;
    private String folderIds;
    /**
     * srcParentId is the one field here that MoveFileParams lacks; if left unset, it stays null.
     */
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
