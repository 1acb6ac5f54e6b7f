/*
 * Send-code request type whose constructor takes a phone and a type.
 */
package com.braravel.feige.core.http.model.request;

public class SendCodeRequest {
    public SendCodeRequest(String phone, String type) {
    }
}
