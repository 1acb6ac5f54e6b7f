/*
 * Carries the paging and sort settings for the list of items the user has sent out. Page number
 * and size are set at construction, and the sort string and order flag are set afterwards through
 * setters.
 */
package com.braravel.feige.ui.me.params;

/**
 * 我分发-我的分发列表 入参
 */ 
public class DispenseListParams {
    /**
     * 当前页,从1开始
     */
    private int pageNum;
    /**
     * 每页多少条记录（必须大于0）
     */
    private int pageSize;
    /**
     * 排序字段, 格式为：字段1+','+(a/d)
     */
    private String orders;
    /**
     * 排序规则，0默认按照创建时间，1按照文档创建时间
     */
    private int orderFlag;

    /**
     * The arguments are pageSize then pageNum, so new DispenseListParams(20, 1) asks for page 1
     * with 20 records. orders stays null and orderFlag stays 0 until their setters run.
     */
    public DispenseListParams(int pageSize, int pageNum) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public String getOrders() {
        return orders;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
