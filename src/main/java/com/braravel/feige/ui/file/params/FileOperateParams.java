/*
 * Holds a file id, a scope, a day value, an optional type and paging values. The two constructors
 * differ only in whether type is given.
 */
package com.braravel.feige.ui.file.params;

/**
 * 对象：操作记录
 */

public class FileOperateParams {

    /**
     * fileId : 658$71389
     * scope : 0
     * day : 0
     * type :
     * pageNum : 1
     * pageSize : 20
     */

    private String fileId;
    private int scope;
    private int day;
    private String type;
    private int pageNum;
    private int pageSize;


    /**
     * Leaves type null. Neither constructor sets pageNum or pageSize, so both stay 0 unless
     * setPageNum and setPageSize are called; the sample shows 1 and 20.
     */
    public FileOperateParams(String fileId, int scope, int day) {
        this.fileId = fileId;
        this.scope = scope;
        this.day = day;
    }

    /**
     * Works like the three-argument form but also stores type; pageNum and pageSize are still left
     * at 0.
     */
    public FileOperateParams(String fileId, int scope, int day, String type) {
        this.fileId = fileId;
        this.scope = scope;
        this.type = type;
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public String getFileId() {
        return fileId;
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

    public String getType() {
        return type;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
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

    public void setType(String type) {
        this.type = type;
    }
}
