/*
 * Carries the three values for checking an object's state before it is restored: the recycle
 * identifier string, a numeric destination scope and the destination folder identifier. All three
 * are required by the only constructor.
 */
package com.braravel.feige.ui.me.params;

/**
 * 回收站状态判断接口参数类
 */ 
public class RecyclerDestFolderParams {
    //需要操作的回收站对象的唯一标识,多个标识之间用“,”分隔
    private String recycleId;
    //还原操作到的目标范围
    private int destScope;
    //还原操作到的目标文件夹的唯一标识
    private String destFolderId;

    /**
     * Every field is assigned here, so an instance is complete without setters. destScope is an
     * int in this class, unlike the String destScope in RecyclerParams and RecyclerDeleteParams.
     */
    public RecyclerDestFolderParams(String recycleId, int destScope, String destFolderId) {
        this.recycleId = recycleId;
        this.destScope = destScope;
        this.destFolderId = destFolderId;
    }

    public String getDestFolderId() {
        return destFolderId;
    }

    public int getDestScope() {
        return destScope;
    }

    public String getRecycleId() {
        return recycleId;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setDestScope(int destScope) {
        this.destScope = destScope;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }
}
