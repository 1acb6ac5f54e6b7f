/*
 * Carries the query for a paged file listing: what kind of content to list, an optional keyword, a
 * comma-joined list of document type identifiers, and a page number and size. The constructor
 * fixes the content kind and the paging, and the rest is filled through setters.
 */
package com.braravel.feige.ui.me.params;

public class FileRecentParams {
    /**
     * 查询内容的类型（0.文件，1.文件夹，2.全部）
     */
    private int contentType;
    /**
     * 关键字，参照文件名和标签
     */
    private String keyword;
    /**
     * 文档类型，多个类型之间用“,”分割
     */
    private String docTypeIds = "";
    /**
     * 当前页,从1开始
     */
    private int pageNum;
    /**
     * 每页多少条记录（必须大于0）
     */
    private int pageSize;

    /**
     * Takes contentType, pageSize, pageNum in that order. For example, (2, 20, 1) asks for
     * everything, 20 per page, first page. keyword stays null, but docTypeIds starts as an empty
     * string from its initializer rather than null.
     */
    public FileRecentParams(int contentType, int pageSize, int pageNum) {
        this.contentType = contentType;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDocTypeIds() {
        return docTypeIds;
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

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Replaces the empty-string default. Passing null here makes getDocTypeIds return null instead
     * of "".
     */
    public void setDocTypeIds(String docTypeIds) {
        this.docTypeIds = docTypeIds;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
