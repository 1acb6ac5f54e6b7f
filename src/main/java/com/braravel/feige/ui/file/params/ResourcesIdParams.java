/*
 * Holds how many resource ids to request, a token and a client OS string, all three given to the
 * constructor.
 */
package com.braravel.feige.ui.file.params;

/**
 * 获取 资源ID
 */

public class ResourcesIdParams {

    /**
     * resourceIdAmount : 1
     * token : <token>
     * cilentOS : Android
     */

    private int resourceIdAmount;
    private String token;
    /**
     * The field and its accessors are spelled cilentOS, so callers must use getCilentOS and
     * setCilentOS exactly; the sample value is Android.
     */
    private String cilentOS;


    public ResourcesIdParams(int resourceIdAmount, String token, String cilentOS) {
        this.resourceIdAmount = resourceIdAmount;
        this.token = token;
        this.cilentOS = cilentOS;
    }

    public String getCilentOS() {
        return cilentOS;
    }

    public int getResourceIdAmount() {
        return resourceIdAmount;
    }

    public String getToken() {
        return token;
    }

    public void setCilentOS(String cilentOS) {
        this.cilentOS = cilentOS;
    }

    public void setResourceIdAmount(int resourceIdAmount) {
        this.resourceIdAmount = resourceIdAmount;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
