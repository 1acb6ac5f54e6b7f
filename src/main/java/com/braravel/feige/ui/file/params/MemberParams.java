/*
 * Holds a department id, a search keyword and paging strings for a member list.
 */
package com.braravel.feige.ui.file.params;

/**
 * 对象：会员参数
 */

public class MemberParams {
    /**
     * deptId : 76
     * keyword :
     * pageNum : 1
     * pageSize : 20
     */
    private int deptId;
    /**
     * Defaults to an empty string when the no-argument constructor is used. The two-argument
     * constructor replaces it with whatever is passed, including null.
     */
    private String keyword = "";
    /**
     * pageNum and pageSize are strings that neither constructor sets, so they stay null until
     * their setters run.
     */
    private String pageNum;
    private String pageSize;

    public MemberParams() {

    }

    public MemberParams(int deptId, String keyword) {
        this.deptId = deptId;
        this.keyword = keyword;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }



}
