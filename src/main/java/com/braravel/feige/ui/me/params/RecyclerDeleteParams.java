/*
 * Carries the values for acting on recycle bin entries: comma-joined recycle identifiers, a
 * destination folder and a destination scope kept as a string, an operate number and a scope. Two
 * constructors set the identifiers, optionally with the scope, and everything else is filled
 * through setters.
 */
package com.braravel.feige.ui.me.params;

/**
 * 彻底删除参数类
 */ 
public class RecyclerDeleteParams {
        //需要操作的回收站对象的唯一标识,多个标识之间用“,”分隔
    private String recycleIds;
    //还原操作到的目标文件夹的唯一标识
    private String destFolderId;
    //还原操作到的目标范围
    private String destScope ;
    //是否需要强制删除，为false时强制删除，否则不处理
    private int operate;
    //范围
    private int scope;

    /**
     * Sets only recycleIds. scope and operate stay 0, and destFolderId and destScope stay null
     * until set.
     */
    public RecyclerDeleteParams(String recycleIds) {
        this.recycleIds = recycleIds;
    }

    public String getDestFolderId() {
        return destFolderId;
    }

    /**
     * destScope is held as a String in this class, while RecyclerDestFolderParams keeps its
     * destScope as an int.
     */
    public String getDestScope() {
        return destScope;
    }

    public int getOperate() {
        return operate;
    }

    public String getRecycleIds() {
        return recycleIds;
    }

    public int getScope() {
        return scope;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setDestScope(String destScope) {
        this.destScope = destScope;
    }

    /**
     * operate is an int, even though its field comment speaks of false. Whatever number is stored
     * is returned unchanged by getOperate.
     */
    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setRecycleIds(String recycleIds) {
        this.recycleIds = recycleIds;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     *
     * @param recycleIds 需要操作的回收站对象的唯一标识,多个标识之间用“,”分隔
     * @param scope       范围
     */
    public RecyclerDeleteParams(String recycleIds, int scope) {
        // Unlike the one-argument constructor, this also assigns scope. operate and both
        // destination fields keep their defaults.
        this.recycleIds = recycleIds;
        this.scope = scope;
    }
}
