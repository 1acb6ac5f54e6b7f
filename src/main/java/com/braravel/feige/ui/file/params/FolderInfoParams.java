/*
 * Holds a numeric folder id and a scope, set only by the constructor and with no accessors in this
 * class.
 */
package com.braravel.feige.ui.file.params;

/**
 * 移动|复制文件夹信息
 */
public class FolderInfoParams {

    //{"folderId":"647$3933","scope":0}
    private long folderId;
    private int scope;

    public FolderInfoParams(long folderId, int scope) {
        this.folderId = folderId;
        this.scope = scope;
    }

}
