package com.braravel.feige.core.http.params;

import com.google.gson.annotations.SerializedName;

/**
 * The signed request envelope NetUtils sends: {"A": header (token, clientOS), "B": the call's
 * params, "C": back-field, always ""}.
 */
public class RequestParams {
    @SerializedName("A")
    private HeaderParams a;
    @SerializedName("B")
    private Object b;
    @SerializedName("C")
    private String c;

    public HeaderParams getA() {
        return a;
    }

    public void setA(HeaderParams a) {
        this.a = a;
    }

    public Object getB() {
        return b;
    }

    public void setB(Object b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
