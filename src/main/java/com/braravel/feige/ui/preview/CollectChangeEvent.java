package com.braravel.feige.ui.preview;

/**
 * 收藏状态改变. Carries no data; its type alone is the signal.
 */
public class CollectChangeEvent {

    public CollectChangeEvent() {
    }
}
