/*
 * Holds paging figures as six independent ints: begin and end bounds, the current page, a length,
 * and total pages and records. No method computes one value from another, so totalPage, for
 * example, is only as consistent with totalRecords and length as whatever set them. Every field is
 * 0 until set.
 */
package com.braravel.feige.ui.file.model;

public class Page {

    private int begin;
    private int currentPage;
    private int end;
    private int length;
    private int totalPage;
    private int totalRecords;

    public int getBegin() {
        return begin;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return length;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
