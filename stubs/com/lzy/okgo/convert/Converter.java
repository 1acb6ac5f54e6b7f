// Stand-in for OkGo's com.lzy.okgo.convert.Converter (library not served by any registry).
package com.lzy.okgo.convert;

import okhttp3.Response;

/** Turns an HTTP response into the request's result type. */
public interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
