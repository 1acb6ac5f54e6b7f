/*
 * Passes each request through unchanged, then reads the whole response body into memory. It
 * returns a copy of the response with a new body built from those bytes and the original content
 * type.
 */
package com.braravel.feige.core.http.interceptor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {

    /**
     * Writes the request body into a fresh Buffer and returns it as UTF-8 text, or null when the
     * body is null or writing it throws.
     */
    private String bodyToString(final RequestBody request){
        try {
            if (request!=null) {
                final Buffer buffer = new Buffer();
                request.writeTo(buffer);
                String requestBodyString = buffer.readUtf8();
                return requestBodyString;
            }else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Headers headers = request.headers();

        RequestBody requestBody = request.body();

        Response response = chain.proceed(request);

        // Reading the body consumes it, so the response is rebuilt with the read content
        MediaType mediaType = response.body().contentType();
        // bytes() loads the entire body into memory in one array, so very large responses are held
        // in full.
        byte[] content = response.body().bytes();
        return response.newBuilder()
                .body
                        (ResponseBody.create(mediaType, content))
                .build();

    }
}
