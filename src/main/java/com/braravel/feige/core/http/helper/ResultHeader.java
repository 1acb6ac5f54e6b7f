package com.braravel.feige.core.http.helper;

/**
 * Carries the request signature out of NetUtils.createSignedBody; ApiManager sends it as the
 * "sign" header.
 */
public class ResultHeader {
    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
