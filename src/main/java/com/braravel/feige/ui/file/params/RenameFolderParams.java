/*
 * Holds a folder id, a new name and a scope, set together by the constructor and replaceable
 * through the setters.
 */
package com.braravel.feige.ui.file.params;

public class RenameFolderParams {
    /**
     * folderId : 652$989
     * newName : 22234
     * scope : 0
     */

    private String folderId;
    private String newName;
    private int scope;


    /**
     * Takes the id, then scope, then name. Because id and name are both strings, passing them in
     * the wrong order compiles and stores them swapped.
     */
    public RenameFolderParams(String folderId, int scope, String newName) {
        this.folderId = folderId;
        this.scope = scope;
        this.newName = newName;
    }


    public String getFolderId() {
        return folderId;
    }

    public String getNewName() {
        return newName;
    }

    public int getScope() {
        return scope;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
