/*
 * Pairs a message id with an int mode; both are required by the constructor and can be replaced
 * through the setters.
 */
package com.braravel.feige.ui.file.params;

/**
 * 对象：分发文件
 */

public class DistributeFileAddParams {

    /**
     * messageId : 650$344$3
     * mode : 0
     */

    private String messageId;
    /**
     * The sample message id has three "$"-separated parts, where the ids in the other classes have
     * two; the class stores it as an opaque string.
     */
    private int mode;


    public DistributeFileAddParams(String messageId, int mode) {
        this.messageId = messageId;
        this.mode = mode;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMode() {
        return mode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
