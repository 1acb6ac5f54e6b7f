/*
 * Login request type whose constructor takes phone, password and system version.
 */
package com.braravel.feige.core.http.model.request;

public class LoginRequest {
    public LoginRequest(String phone, String password, String systemVersion) {
    }

}
