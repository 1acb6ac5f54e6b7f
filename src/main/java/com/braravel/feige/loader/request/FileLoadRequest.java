package com.braravel.feige.loader.request;

import download.listener.LoadListener;

/**
 * Describes one file download: source URL, target path, timeout and result form. Equality uses
 * only url, path, timeout and returnFileType.
 */
public class FileLoadRequest {

    /**
     * Allowed values for returnFileType; neither the constructor nor the setter checks the range.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    public @interface ReturnFileType {}

    private String url;
    private String path;
    private int timeout;
    @ReturnFileType
    private int returnFileType;

    private Class responseClass;
    private String extra = "";
    private boolean cacheable;
    private LoadListener requestListener;

    /**
     * extra takes the argument as given, so passing null replaces the "" default.
     */
    public FileLoadRequest(String url, String path, int timeout, int returnFileType, Class responseClass, String extra, boolean cacheable, LoadListener requestListener) {
        this.url = url;
        this.path = path;
        this.timeout = timeout;
        this.returnFileType = returnFileType;
        this.responseClass = responseClass;
        this.extra = extra;
        this.cacheable = cacheable;
        this.requestListener = requestListener;
    }

    public String getPath() {
        return path;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getExtra() {
        return extra;
    }

    public int getReturnFileType() {
        return returnFileType;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    /**
     * responseClass, extra, cacheable and the listener are ignored here. url and path must be
     * non-null or this throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileLoadRequest that = (FileLoadRequest) o;

        if (timeout != that.timeout) return false;

        if (returnFileType != that.returnFileType) {
            return false;
        }

        if (!url.equals(that.url)) return false;
        return path.equals(that.path);

    }

    public LoadListener getRequestListener() {
        return requestListener;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * Same four fields as equals. With hashes 1, 2, 3 and 4 the result is ((1*31+2)*31+3)*31+4 =
     * 31810. Setting any of them changes the hash of a stored key.
     */
    @Override
    public int hashCode() {
        int result = url.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + timeout;
        result = 31 * result + returnFileType;
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setReturnFileType(int returnFileType) {
        this.returnFileType = returnFileType;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestListener(LoadListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * returnFileType stays 0, which matches no TYPE constant; responseClass and the listener stay
     * null.
     */
    public FileLoadRequest(String url, String path, int timeout) {
        this.url = url;
        this.path = path;
        this.timeout = timeout;
    }
}
