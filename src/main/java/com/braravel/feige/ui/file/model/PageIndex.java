package com.braravel.feige.ui.file.model;

/**
 * Range of page numbers the server lists around the current page, as given.
 */
public class PageIndex {

    private int startindex;
    private int endindex;

    public int getStartindex() {
        return startindex;
    }

    public int getEndindex() {
        return endindex;
    }
}
