/*
 * OkHttp interceptor that redirects each request to the server saved under "server_ip". It keeps
 * the request's path and query but takes the scheme and host from the saved URL. The port comes
 * from "server_port", or is the scheme's default when no port is saved. With no saved server, the
 * request proceeds unchanged.
 */
package com.braravel.feige.core.http.helper;

import android.text.TextUtils;

import app.util.SpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据配置的server ip替换请求的scheme、host和端口
 */
public class BaseUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        //更改BaseURL
        request.headers("urlname");

        String ss = "";
        String spot;
        String serverIp;
        // HttpUrl.get throws IllegalArgumentException unless the saved value is a full http or
        // https URL, so a bad value fails the request.
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            serverIp = SpUtils.getString2("server_ip");
            ss = HttpUrl.get(serverIp).host();
            spot = SpUtils.getString2("server_port");
        } else {
            // ss stays empty on this branch, so the check below sends the original request on
            // unchanged.
            spot = "443";
            serverIp = "";
        }

        if (!TextUtils.isEmpty(ss)) {
             /*配置server ip*/
            if (TextUtils.isEmpty(spot)) {
                httpUrl = httpUrl
                        .newBuilder()
                        .scheme(HttpUrl.get(serverIp).scheme())
                        .host(ss)
                        .port(HttpUrl.defaultPort(HttpUrl.get(serverIp).scheme()))
                        .build();
            } else {
                // Integer.parseInt throws NumberFormatException for a non-numeric port, and
                // HttpUrl.Builder.port rejects values outside 1 to 65535.
                httpUrl = httpUrl
                        .newBuilder()
                        .scheme(HttpUrl.get(serverIp).scheme())
                        .host(ss)
                        .port(Integer.parseInt(spot))
                        .build();
            }
            // builder was created from the original request, so the method, headers and body carry
            // over and only the URL changes.
            return chain.proceed(builder.url(httpUrl).build());
        } else {
            //没有配置server ip
            return chain.proceed(request);
        }
    }
}
