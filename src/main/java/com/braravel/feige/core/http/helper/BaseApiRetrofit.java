package com.braravel.feige.core.http.helper;

import java.util.concurrent.TimeUnit;

import com.braravel.feige.core.http.https.SSLSocketClient;
import com.braravel.feige.core.http.interceptor.CheckSignInterceptor;

import okhttp3.OkHttpClient;

/**
 * Base of ApiRetrofit: builds the OkHttpClient its Retrofit uses, with the same timeouts, sign
 * check and SSL setup as RetrofitClient.
 */
public class BaseApiRetrofit {

    private static final int TIME_OUT = 30;
    private final OkHttpClient mClient;

    public BaseApiRetrofit() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CheckSignInterceptor())
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.trustAllCert)
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
