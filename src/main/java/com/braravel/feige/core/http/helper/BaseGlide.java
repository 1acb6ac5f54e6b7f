/*
 * Glide module that replaces Glide's URL-to-stream loader with one backed by OkHttp. Image
 * requests then go through a client built with the socket factory, trust manager and hostname
 * verifier from SSLSocketClient, with 20-second connect and read timeouts. registerComponents runs
 * when Glide initializes and builds a new client each time it is called. Any failure while
 * building that client is rethrown unchecked, which aborts Glide's setup.
 */
package com.braravel.feige.core.http.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.braravel.feige.core.http.https.SSLSocketClient;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/*
 * 给Glide全局注册Module，使用忽略证书校验的OkHttpClient加载图片
 *
 */
public class BaseGlide extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient okHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        // replace removes the existing GlideUrl-to-InputStream loaders, so every GlideUrl image
        // load uses this client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClient));
    }


    public static class UnsafeOkHttpClient {
        //忽略证书的okHttpClient
        public static OkHttpClient getUnsafeOkHttpClient() {
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder
                        .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.trustAllCert)
                        .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//SSLSocketClient自定义的一个类
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS);

                OkHttpClient okHttpClient = builder.build();
                LogUtil.debug("glide http client");
                return okHttpClient;
            } catch (Exception e) {
                // Wraps any exception as unchecked because getUnsafeOkHttpClient declares no
                // checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }
}
