package com.braravel.feige.service.model;

/**
 * 认证消息: the frame that sends the login token after the websocket opens.
 */
public class AuthMessage extends BasePushSendMsg<PushToken> {
}
