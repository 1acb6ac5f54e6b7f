/*
 * Request type for setting a name, constructed with a nickname.
 */
package com.braravel.feige.core.http.model.request;

public class SetNameRequest {
    public SetNameRequest(String nickName) {
    }
}
