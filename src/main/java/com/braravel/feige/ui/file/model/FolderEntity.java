package com.braravel.feige.ui.file.model;

/**
 * One child folder in a space's subdir listing (the folder picker).
 */
public class FolderEntity {
    /**
     * 文件夹的唯一标识. Text, though it holds a number that callers parse with Long.valueOf.
     */
    private String folderId;
    /**
     * 文件夹名称
     */
    private String folderName;
    /**
     * 所属群组的唯一标识, set in the group space only
     */
    private String groupId;

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getGroupId() {
        return groupId;
    }
}
