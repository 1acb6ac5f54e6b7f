/*
 * OkHttp interceptor that logs each request's URL, headers and, for text-like media types, its
 * body, then forwards it down the chain and logs the response status, message, URL, elapsed
 * milliseconds and text body. Reading a response body consumes it, so logForResponse rebuilds the
 * response around a new body made from the logged string, while non-text bodies are never read and
 * pass through unchanged. A failure in proceed is logged and rethrown; a failure during response
 * logging returns the response as received.
 */
package com.braravel.feige.core.http.log;

import app.util.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

/**
 * @brief 网络请求信息日志拦截器
 * @details 此拦截器类，可以通过 [request.body() 的 media-type] 判断body中的数据
 *          是否可以打印
 */
public class MyHttpLogInterceptor implements Interceptor {
    /**
     * Charset used when a body's content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Copies the body into an okio Buffer and decodes it with the content type's charset,
     * defaulting to UTF-8; any exception is printed and yields an empty string.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = copy.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            return buffer.readString(charset);

        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null)
            return false;
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") || subtype.contains("json")
                    || subtype.contains("xml") || subtype.contains("html"))
                return true;
        }
        return false;
    }

    private Response logForResponse(Response response, long tookMs) {

        Response response1 = response.newBuilder().build();
        ResponseBody responseBody = response1.body();
        String bodyString = null;
        // Set to 1 only when the body was read into bodyString and must therefore be replaced.
        int type = 0;

        try {
            boolean hasBody = HttpHeaders.hasBody(response1);


            if (hasBody) {


                if (isPlaintext(responseBody.contentType())) {
                    type = 1;
                    bodyString = responseBody.string();
                } else {
                    bodyString = "body: maybe [file part] , too large too print , ignored!";
                }
            }

            // With no body, bodyString stays null and the text null is logged; the headers shown
            // are the request's, not the response's.
            LogUtil.error("Response[" + response1.code() + "]["
                    + response1.message() + "][" + response1.request().url()
                    + "][" + tookMs + "ms],header=[" + response1.request().headers()
                    + "]\n" + bodyString);

            // body 已被读取，需要重新创建
            ResponseBody responseBody1;
            if (type == 1) {
                responseBody1 = ResponseBody.create(responseBody.contentType(), bodyString);
            } else {
                responseBody1 = responseBody;
            }


            return response.newBuilder().body(responseBody1).build();

        } catch (Exception e) {
            LogUtil.debug(e.getMessage());
            return response;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();
        // A request without a body, such as a GET, yields a null type and logs the placeholder
        // text.
        MediaType plainText = requestBody != null ? requestBody.contentType() : null;

        String requestBodyStr = "";

        if (isPlaintext(plainText)) {
            requestBodyStr = bodyToString(request);
        } else {
            requestBodyStr = "body: maybe [file part] , too large too print , ignored!";
        }

        LogUtil.error("Request[" + request.url() + "]" + "\nheader=[\n" + request.headers() + "\n]body=[\n" + requestBodyStr + "\n]");

        // Timing starts after the request log, so it covers only proceed and what runs beneath it.
        long startNs = System.nanoTime();

        Response response;

        try {

            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtil.debug("[" + request.url() + "]<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        return logForResponse(response, tookMs);
    }
}
