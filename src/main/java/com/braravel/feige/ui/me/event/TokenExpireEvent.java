package com.braravel.feige.ui.me.event;

/**
 * 登录过期  需要重新登录
 */
public class TokenExpireEvent {
}
