// Stand-in for OkGo's com.lzy.okgo.convert.StringConvert (library not served by any registry).
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** The response body as text (null when there is no body); closes the response. */
public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(Response response) throws Throwable {
        try (ResponseBody body = response.body()) {
            return body == null ? null : body.string();
        }
    }
}
