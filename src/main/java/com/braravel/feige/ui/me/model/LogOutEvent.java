package com.braravel.feige.ui.me.model;

/**
 * 退出登录事件
 */
public class LogOutEvent {
}
