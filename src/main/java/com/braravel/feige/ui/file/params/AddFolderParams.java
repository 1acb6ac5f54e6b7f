/*
 * Holds a parent folder id, a new folder name and an int scope for creating a folder; the field
 * names match the keys in the sample comment.
 */
package com.braravel.feige.ui.file.params;

public class AddFolderParams {
    /**
     * parentId : 1$357
     * folderName : 1234
     * scope : 0
     */

    private String parentId;
    private String folderName;
    private int scope;

    /**
     * Only the parent id and name are taken here, so scope keeps its int default of 0 until
     * setScope is called.
     */
    public AddFolderParams(String parentId, String folderName) {
        this.parentId = parentId;
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getParentId() {
        return parentId;
    }

    public int getScope() {
        return scope;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
