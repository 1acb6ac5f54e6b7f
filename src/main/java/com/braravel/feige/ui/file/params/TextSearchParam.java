/*
 * Carries the criteria of a text search as strings: keyword, folder, scope, creator, file type,
 * size bounds, date range, search type and paging. The constructor presets operation and folder id
 * and sets the optional filters to empty strings. Key, scope, pageNo and pageSize stay null unless
 * their setters run.
 */
package com.braravel.feige.ui.file.params;

public class TextSearchParam {
    private String creatorId;
    private String endDate;
    private String fileTypeId;
    private String folderId;
    private String key;
    private String maxSize;
    /**
     * Both size bounds are held as text, like every other field, so any numeric meaning is up to
     * whoever reads them.
     */
    private String miniSize;
    private String operation;
    private String pageNo;
    private String pageSize;
    private String scope;
    private String searchType;
    private String startDate;

    /**
     * Optional filters start as empty strings rather than null. A caller that sets only key and
     * paging still has a non-null value in each filter field.
     */
    public TextSearchParam() {
        // Operation defaults to the full-text search mode, and setOperation can replace it.
        operation = "FULL_TEXT_SEARCH";
        // Folder id starts as the fixed value "2" unless setFolderId overrides it.
        folderId = "2";
        creatorId = "";
        fileTypeId = "";
        miniSize = "";
        maxSize = "";
        startDate = "";
        endDate = "";
        searchType = "";
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFileTypeId() {
        return fileTypeId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getKey() {
        return key;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public String getMiniSize() {
        return miniSize;
    }

    public String getOperation() {
        return operation;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getScope() {
        return scope;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFileTypeId(String fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public void setMiniSize(String miniSize) {
        this.miniSize = miniSize;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
