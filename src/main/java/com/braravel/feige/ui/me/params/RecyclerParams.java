/*
 * Carries the values for restoring and status-checking recycle bin entries: a recycle identifier,
 * a destination scope held as a string, a destination folder, an operate number and a scope. It is
 * shaped like RecyclerDeleteParams, but its identifier field is the singular recycleId.
 */
package com.braravel.feige.ui.me.params;

public class RecyclerParams {
    //需要操作的回收站对象的唯一标识,多个标识之间用“,”分隔
    private String recycleId;
    //还原操作到的目标范围
    private String destScope;
    //还原操作到的目标文件夹的唯一标识
    private String destFolderId;
    //是否需要强制删除，为false时强制删除，否则不处理
    private int operate;
    //范围
    private int scope;

    /**
     * Sets only recycleId. scope and operate stay 0, and destScope and destFolderId stay null.
     */
    public RecyclerParams(String recycleId) {
        this.recycleId = recycleId;
    }

    public String getDestFolderId() {
        return destFolderId;
    }

    public String getDestScope() {
        return destScope;
    }

    public int getOperate() {
        return operate;
    }

    public String getRecycleId() {
        return recycleId;
    }

    public int getScope() {
        return scope;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    /**
     * Takes a String, so a numeric scope must be converted by the caller before it is stored.
     */
    public void setDestScope(String destScope) {
        this.destScope = destScope;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * @param recycleId 需要操作的回收站对象的唯一标识
     * @param scope     范围
     */
    public RecyclerParams(String recycleId, int scope) {
        // Also assigns scope. The destination fields and operate stay at their defaults until
        // their setters run.
        this.recycleId = recycleId;
        this.scope = scope;
    }
}
