package com.braravel.feige.ui.file.event;

/**
 * 全选状态改变: true when every item is now selected.
 */
public class SelectAllEvent {
    private boolean selectAll;

    public SelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isSelectAll() {
        return selectAll;
    }
}
