/*
 * Carries the outcome of a request: a code and message set by the constructor, plus an optional
 * payload, a position, a BasePackage and a result message filled in later through the setters.
 */
package com.braravel.feige.ui.file.params;

import com.braravel.feige.core.base.BasePackage;

/**
 * 对象：请求状态
 */

public class RequestStatus<T> {
    /**
     * 请求码
     */
    private String code;
    private String msg;
    /**
     * Typed as Object, so callers must cast the payload they read back.
     */
    private Object object;
    /**
     * Starts at 0 and changes only through setPosition.
     */
    private int position;
    private BasePackage basePackage;
    /**
     * Kept apart from msg; both are strings, and neither is derived from the other in this class.
     */
    private String resultMsg;

    public RequestStatus(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public BasePackage getBasePackage() {
        return basePackage;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObject() {
        return object;
    }

    public int getPosition() {
        return position;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setBasePackage(BasePackage basePackage) {
        this.basePackage = basePackage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
