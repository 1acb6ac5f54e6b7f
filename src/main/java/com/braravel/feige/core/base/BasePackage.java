/*
 * Gson response envelope: the JSON keys data, msg, code, v and signature map onto the fields. The
 * data key holds a nested BaseResult with its own code, message and typed payload, so a response
 * has two levels of status. Plain getters and setters expose each field.
 */
package com.braravel.feige.core.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasePackage<T> {
    @Expose
    @SerializedName("data")
    public BaseResult<T> data;
    @Expose
    @SerializedName("msg")
    private String message;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("v")
    private String v;
    @Expose
    @SerializedName("signature")
    private String signature;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BaseResult<T> getData() {
        return data;
    }

    public void setData(BaseResult<T> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
