/*
 * Checks a response signature on the way back from the network: the request is always sent, then,
 * when BuildConfig.CHECKSIGN is on and the response carries a "respsign" header, the whole body is
 * buffered, read as UTF-8 text and passed to Md5Util.md5String. If that string differs from the
 * header, the response is rebuilt with status code 10090.
 */
package com.braravel.feige.core.http.interceptor;

import app.util.Md5Util;
import app.util.LogUtil;

import com.braravel.feige.BuildConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class CheckSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);

            // The flag is checked only after proceed, so the network call happens whether or not
            // checking is enabled.
            if (!BuildConfig.CHECKSIGN) {
                return response;
            }

            String respSign = response.header("respsign");

            // Responses without the header pass through unchecked.
            if (respSign == null) {
                return response;
            }

            // The timer starts after proceed, so the logged time covers buffering, hashing and
            // logging, not the network call.
            long t1 = System.nanoTime();

            BufferedSource source = response.body().source();
            Buffer buffer;

            // Buffer the whole body and read a copy so the response stays readable downstream
            source.request(Long.MAX_VALUE);
            buffer = source.getBuffer();

            String responseData = buffer.clone().readString(Charset.forName("UTF-8"));
            String desData = Md5Util.md5String(responseData);

            LogUtil.logDebug("responseData", responseData);
            LogUtil.logDebug("desData", desData);


            long t2 = System.nanoTime();
            long usedTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
            LogUtils.e(String.format("请求 %s 耗时 %d 毫秒", request.url(), usedTime));
            // A signature mismatch is reported through the custom status code 10090
            if (!respSign.equals(desData)) {
                // Only the status code changes; headers and the buffered body are kept.
                response = response.newBuilder().code(10090).build();
            }

            return response;
        }
    }
