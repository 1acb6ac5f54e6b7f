package com.braravel.feige.ui.me.event;

/**
 * 分享页面取消分享
 */
public class UpdateShareLinkEvent {
}
