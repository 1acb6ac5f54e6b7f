/*
 * Describes a folder choice: the chosen FolderEntity, an integer scope and a parent id, all three
 * passed to the constructor. Every field can be replaced later through its setter.
 */
package com.braravel.feige.ui.file.model;

public class FolderSelectEvent {

    private FolderEntity folderEntity;
    private int scope;
    private String parentId;
    /**
     * The constructor does not set this field, so it stays null unless setGroupId is called after
     * construction.
     */
    private String groupId;

    public FolderSelectEvent(FolderEntity folderEntity, int scope, String parentId) {
        this.folderEntity = folderEntity;
        this.scope = scope;
        this.parentId = parentId;
    }

    public FolderEntity getFolderEntity() {
        return folderEntity;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getScope() {
        return scope;
    }

    public void setFolderEntity(FolderEntity folderEntity) {
        this.folderEntity = folderEntity;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
