package com.braravel.feige.ui.filepicker.event;

/**
 * 切换文档类型标签: the index of the tab being left, whose selection is cleared.
 */
public class TabChangeEvent {
    private int position;

    public TabChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
