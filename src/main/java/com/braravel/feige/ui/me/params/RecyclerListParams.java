/*
 * Carries a paged recycle bin query: page number, page size, scope and an optional keyword. The
 * constructor sets the first three and the keyword is added through its setter.
 */
package com.braravel.feige.ui.me.params;

public class RecyclerListParams {
    /**
     * 当前页,从1开始
     */
    private int pageNum;
    /**
     * 每页多少条记录（必须大于0）
     */
    private int pageSize;
    /**
     * 查询范围
     */
    private int scope;
    /**
     * 关键字.模糊检索，检索内容为文件夹或文件的名称(多个关键字可以用空格分隔，可以支持全半角，全匹配)
     */
    private String keyword;

    /**
     * The argument order is pageSize, pageNum, scope, so (20, 1, s) requests page 1 of 20 records
     * within scope s. The body assigns pageNum first, which has no effect on the outcome. keyword
     * stays null until setKeyword runs.
     */
    public RecyclerListParams(int pageSize, int pageNum, int scope) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.scope = scope;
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

    public int getScope() {
        return scope;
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

    public void setScope(int scope) {
        this.scope = scope;
    }
}
