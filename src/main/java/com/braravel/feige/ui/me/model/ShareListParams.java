package com.braravel.feige.ui.me.model;

/**
 * 我的分享-分享列表 入参
 */
public class ShareListParams {
    /**
     * 当前页,从1开始
     */
    private int pageNum;
    /**
     * 每页多少条记录（必须大于0）
     */
    private int pageSize;

    /**
     * The arguments go pageNum then pageSize.
     */
    public ShareListParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
