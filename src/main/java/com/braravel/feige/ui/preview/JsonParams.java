package com.braravel.feige.ui.preview;

/**
 * Holds the URL-encoded JSON that getFilePreviewUrl posts as the single form field "jsonParams".
 */
public class JsonParams {
    private String jsonParams;

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }
}
