/*
 * Carries one token string, set by the constructor and never exposed through a getter.
 */
package com.braravel.feige.service.model;

/**
 * Payload of AuthMessage.
 */
public class PushToken {
    private String token;

    public PushToken(String token) {
        this.token = token;
    }
}
