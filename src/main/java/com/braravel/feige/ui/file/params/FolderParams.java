/*
 * Request fields for a name search within a space, as a plain mutable bean filled through setters.
 * Nothing here checks the ranges in the field comments, so callers keep pageNum from 1 and
 * pageSize above 0. For example, contentType "2" searches files and folders together.
 */
package com.braravel.feige.ui.file.params;

/**
 * 空间内按名称搜索 入参. The fields match FileRecentParams, except that contentType is sent as text.
 */
public class FolderParams {
    /**
     * 查询内容的类型（0.文件，1.文件夹，2.全部）
     */
    private String contentType;
    /**
     * 关键字，参照文件名和标签
     */
    private String keyword;
    /**
     * 当前页,从1开始
     */
    private int pageNum;
    /**
     * 每页多少条记录（必须大于0）
     */
    private int pageSize;

    public String getContentType() {
        return contentType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Counting starts at 1, so the first page is 1, not 0.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
