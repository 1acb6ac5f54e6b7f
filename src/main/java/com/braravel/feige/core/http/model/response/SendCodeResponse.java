/*
 * Send-code response type that declares no fields or methods.
 */
package com.braravel.feige.core.http.model.response;

public class SendCodeResponse {
}
