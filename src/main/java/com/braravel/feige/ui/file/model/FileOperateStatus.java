/*
 * Reports the outcome of one operation as a success flag, an optional message, and an integer type
 * and position, which the setters store without checks.
 */
package com.braravel.feige.ui.file.model;

public class FileOperateStatus {

    private String msg;
    /**
     * Defaults to false, so a status whose setter is never called reads as a failure.
     */
    private boolean success;
    private int position;
    private int type;

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
