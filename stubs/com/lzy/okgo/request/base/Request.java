// Stand-in for OkGo's com.lzy.okgo.request.base.Request (library not served by any registry): url, parameters
// and converter of one request, serializable so that an upload row can carry it across restarts.
package com.lzy.okgo.request.base;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.Serializable;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String url;
    protected String baseUrl;
    protected HttpParams params = new HttpParams();
    protected transient Converter<T> converter;

    /**
     * Only url and baseUrl are set here; OkGo's own constructor also copies the client's common
     * params and headers, retry count and cache settings.
     */
    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpParams getParams() {
        return params;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }
}
