package com.braravel.feige.ui.home;

/**
 * 打开文件夹. root marks a space's root folder, which resets the directory path and the current
 * scope. groupId and scope stay null and 0 until set.
 */
public class FolderOpenEvent {
    private String folderId;
    private String folderName;
    private String groupId;
    private int scope;
    private boolean root;

    public FolderOpenEvent(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getScope() {
        return scope;
    }

    public boolean isRoot() {
        return root;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
