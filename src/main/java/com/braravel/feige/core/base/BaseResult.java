/*
 * Holds a result code, a message, an untyped pubKvMap and a payload of type T. No key annotations
 * are present, so Gson reads JSON keys spelled like the field names.
 */
package com.braravel.feige.core.base;

public class BaseResult<T> {
    private Object pubKvMap;
    private String resultMsg;
    private String code;
    private T resultData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getPubKvMap() {
        return pubKvMap;
    }

    public void setPubKvMap(Object pubKvMap) {
        this.pubKvMap = pubKvMap;
    }

    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
