package com.braravel.feige.ui.file.model;

/**
 * 上传出错. error is the message to show (null when there is none); code is set only for server
 * codes that need handling, such as "42001".
 */
public class UploadStatusErrorEvent {
    private String error;
    private String code;

    public UploadStatusErrorEvent() {
    }

    public UploadStatusErrorEvent(String error) {
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
