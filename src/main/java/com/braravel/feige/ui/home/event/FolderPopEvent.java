/*
 * Mutable holder for a folder id and a group id; the constructor sets only the folder id, so the
 * group id is null until setGroupId is called.
 */
package com.braravel.feige.ui.home.event;

public class FolderPopEvent {
    private String folderId;
    private String groupId;

    public FolderPopEvent(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
