/*
 * Holds file ids, folder ids and a parent folder id. With no constructor, all three start null and
 * are filled through the setters. The sample leaves fileIds empty and names one folder.
 */
package com.braravel.feige.ui.file.params;

public class FolderPermissionsParams {

    /**
     * fileIds :
     * folderIds : 652$989
     * parentId : 1010$41030
     */

    private String fileIds;
    private String folderIds;
    /**
     * parentId is the only single-id field; fileIds and folderIds are plain strings with no list
     * handling in this class.
     */
    private String parentId;

    public String getFileIds() {
        return fileIds;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public String getParentId() {
        return parentId;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
