/*
 * Holds a scope and a folder id given at construction, plus a group id that stays null until
 * setGroupId is called. All three can be changed afterwards through setters.
 */
package com.braravel.feige.ui.file.event;

public class PopAllFolderEvent {
    private String folderId;
    private String groupId;
    private int scope;

    public PopAllFolderEvent(int scope, String folderId) {
        this.folderId = folderId;
        this.scope = scope;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getScope() {
        return scope;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
