package com.braravel.feige.ui.me.event;

/**
 * 新消息推送: the number of unread messages; 0 after they have been read.
 */
public class NewPushMessageEvent {
    private int number;

    public NewPushMessageEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
