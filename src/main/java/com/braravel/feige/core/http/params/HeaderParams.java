/*
 * Holds a client OS code and a token as header values; the no-argument constructor leaves clientOS
 * at "2" and token null.
 */
package com.braravel.feige.core.http.params;

public class HeaderParams {
    private String clientOS = "2";

    private String token;

    public String getClientOS() {
        return clientOS;
    }

    public String getToken() {
        return token;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public HeaderParams(String token, String clientOS) {
        this.token = token;
        this.clientOS = clientOS;
    }

    public HeaderParams() {
    }
}
