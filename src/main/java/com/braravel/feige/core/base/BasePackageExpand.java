/*
 * Alternative Gson envelope with a BaseResultExpand payload under the data key. resultCode and
 * resultMessage have no SerializedName, so they are read from JSON keys spelled exactly like the
 * fields; v uses the key v.
 */
package com.braravel.feige.core.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasePackageExpand<T> {
    @Expose
    @SerializedName("data")
    public BaseResultExpand<T> data;
    @Expose
    private String resultCode;
    @Expose
    private String resultMessage;
    @Expose
    @SerializedName("v")
    private String v;

    public BaseResultExpand<T> getData() {
        return data;
    }

    public void setData(BaseResultExpand<T> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
