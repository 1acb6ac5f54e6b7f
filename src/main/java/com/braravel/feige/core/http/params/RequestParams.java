package com.braravel.feige.core.http.params;

/**
 * The signed request envelope NetUtils sends: {"a": header (token, clientOS), "b": the call's
 * params, "c": back-field, always ""}.
 */
public class RequestParams {
    private HeaderParams a;
    private Object b;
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
