package com.braravel.feige.ui.me.params;

/**
 * 消息通知-消息列表 入参
 */
public class NotificationParams {
    /**
     * 当前页,从1开始
     */
    private int pageNum;
    /**
     * 每页多少条记录（必须大于0）
     */
    private int pageSize;

    /**
     * The arguments go pageSize then pageNum, like DispenseListParams.
     */
    public NotificationParams(int pageSize, int pageNum) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
