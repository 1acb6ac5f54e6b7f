package com.braravel.feige.ui.file.model;

/**
 * 新建文件夹完成. Carries the id of the folder the new one was created in.
 */
public class CreateFolderEvent {
    /**
     * A primitive, so getParentId() == Long.valueOf(id) compares values, not references.
     */
    private long parentId;

    public CreateFolderEvent(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }
}
