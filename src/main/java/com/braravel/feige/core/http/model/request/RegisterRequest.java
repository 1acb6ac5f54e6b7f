/*
 * Registration request type whose constructor takes phone, password and code.
 */
package com.braravel.feige.core.http.model.request;

public class RegisterRequest {
    public RegisterRequest(String phone, String password, String code) {
    }
}
