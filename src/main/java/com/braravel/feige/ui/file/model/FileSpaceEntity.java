/*
 * Describes one page of a file listing: the FileInfoEntity items in voList, the sort settings, and
 * paging counters. Paging data appears twice, once as flat int fields and once as the nested Page
 * and PageIndex objects. Nothing here keeps the two in step, so each value is whatever the last
 * setter call stored. Every int starts at 0 and every reference starts at null until a setter
 * runs.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.io.Serializable;
import java.util.List;

public class FileSpaceEntity implements Serializable  {

    /**
     * Sort direction held as an int; this class gives no meaning to particular values.
     */
    private int ascORdesc;
    private int currentPage;
    private String orderby;
    private Page page;
    private int pageCount;
    private PageIndex pageIndex;
    private int pageSize;
    private int pagecode;
    private int recordCount;
    /**
     * An independent field: it is not computed here from currentPage and pageSize.
     */
    private int start;
    /**
     * Null until setVoList is called. The getter returns the stored list itself, not a copy, so
     * changes made through it also change this entity.
     */
    private List<FileInfoEntity> voList;

    public int getAscORdesc() {
        return ascORdesc;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getOrderby() {
        return orderby;
    }

    public Page getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public PageIndex getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPagecode() {
        return pagecode;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getStart() {
        return start;
    }

    public List<FileInfoEntity> getVoList() {
        return voList;
    }

    public void setAscORdesc(int ascORdesc) {
        this.ascORdesc = ascORdesc;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(PageIndex pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPagecode(int pagecode) {
        this.pagecode = pagecode;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setVoList(List<FileInfoEntity> voList) {
        this.voList = voList;
    }
}
