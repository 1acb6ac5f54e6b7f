/*
 * Holds an item id, a string scope and a flag telling whether the item is a file.
 */
package com.braravel.feige.ui.file.params;

public class OpenFolderParams {
    private String itemId;
    private String scope;
    private boolean isFile;


    public OpenFolderParams(String itemId, String scope, boolean isFile) {
        this.itemId = itemId;
        this.isFile = isFile;
        this.scope = scope;
    }

    /**
     * Reads itemId. There is no separate folder field, so this getter and setFolderId act on the
     * same id whether isFile is true or false.
     */
    public String getFolderId() {
        return itemId;
    }

    public String getScope() {
        return scope;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setFolderId(String itemId) {
        this.itemId = itemId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
