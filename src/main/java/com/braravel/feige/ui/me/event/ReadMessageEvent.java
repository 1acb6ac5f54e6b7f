package com.braravel.feige.ui.me.event;

/**
 * 我的消息 全部已读
 */
public class ReadMessageEvent {
}
