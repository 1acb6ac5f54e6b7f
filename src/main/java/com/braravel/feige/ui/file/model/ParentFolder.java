package com.braravel.feige.ui.file.model;

/**
 * One ancestor of an item, as folder/getParentIdTree returns them, nearest parent first.
 */
public class ParentFolder {
    /**
     * 文件夹的唯一标识
     */
    private String folderId;
    /**
     * 文件夹名称
     */
    private String folderName;
    /**
     * 范围, as text ("1" enterprise, "2" personal, "3" group, "4" department)
     */
    private String scope;

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getScope() {
        return scope;
    }
}
