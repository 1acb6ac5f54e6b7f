package com.braravel.feige.ui.file.model;

/**
 * 选择文件夹页面返回上一级. parentId is the path key of the level being popped ("0" for the space).
 */
public class PopEvent {
    private String parentId;

    public PopEvent(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }
}
