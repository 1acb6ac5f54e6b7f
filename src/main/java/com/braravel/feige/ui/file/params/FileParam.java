/*
 * Holds a folder id, scope, page number, page size, file type filter, share id and an ordering
 * list for listing files. Every scalar is a String, so numbers such as the sample's page size of
 * 30 are passed as text like "30".
 */
package com.braravel.feige.ui.file.params;

/**
 * 对象：文件请求参数
 */

public class FileParam {

    /**
     * folderId : 1$357
     * scope : 0
     * pageNum : 1
     * pageSize : 30
     * fileTypes :
     * orderLst : ["IS_FOLDER order by  asc","NAME order by desc"]
     */
    private String folderId;
    private String scope;
    private String pageNum;
    private String pageSize;
    /**
     * Starts as an empty string rather than null, so getFileTypes returns "" when no filter has
     * been set.
     */
    private String fileTypes = "";
    private String shareId;
    /**
     * Each entry is a sort text like those in the sample. The getter and setter hand over the
     * array itself, so changing the array afterwards also changes this object.
     */
    private String[] orderLst;


    public String getFileTypes() {
        return fileTypes;
    }

    public String getFolderId() {
        return folderId;
    }

    public String[] getOrderLst() {
        return orderLst;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getScope() {
        return scope;
    }

    public String getShareId() {
        return shareId;
    }

    public void setFileTypes(String fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setOrderLst(String[] orderLst) {
        this.orderLst = orderLst;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
