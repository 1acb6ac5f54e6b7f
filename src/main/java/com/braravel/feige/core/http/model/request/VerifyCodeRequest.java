/*
 * Code verification request type whose constructor takes phone, code and type.
 */
package com.braravel.feige.core.http.model.request;

public class VerifyCodeRequest {
    public VerifyCodeRequest(String phone, String code, String type) {
    }
}
