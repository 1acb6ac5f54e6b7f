/*
 * Lazily builds one OkHttpClient and one Retrofit for ApiService and caches both in static fields,
 * with no locking. The client applies, in order, a body-level logging interceptor, the header
 * interceptor, the cache-control interceptor and CheckSignInterceptor. It also uses 30-second
 * timeouts, the SSLSocketClient socket settings and cookies persisted in shared preferences. The
 * base URL is read from HttpConfig only when retrofit is built, so after the saved server changes,
 * reset() must run before getInstance() for the new address to take effect.
 */
package com.braravel.feige.core.http.helper;

import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import app.util.LogUtil;
import app.util.NetUtils;
import app.util.SpUtils;

import com.braravel.feige.App;
import com.braravel.feige.core.http.Cookie.PersistentCookieJar;
import com.braravel.feige.core.http.Cookie.SetCookieCache;
import com.braravel.feige.core.http.Cookie.persistence.SharedPrefsCookiePersistor;
import com.braravel.feige.core.http.api.ApiService;
import com.braravel.feige.core.http.https.SSLSocketClient;
import com.braravel.feige.core.http.interceptor.CheckSignInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * 配置okhttp
 *
 */

public class RetrofitClient {

    private static final String TAG = "client";
    private static final int TIME_OUT = 30;
    private static OkHttpClient okHttpClient = null;
    private static Retrofit retrofit = null;


    /**
     * Each call returns a new proxy from retrofit.create, while the client and Retrofit instances
     * are reused.
     */
    public static ApiService getInstance() {
        if (okHttpClient == null) {
            PersistentCookieJar cookieJar =
                    new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.getInstance()));

            // BODY level makes the logger read full request and response bodies, but the empty
            // lambda discards every line.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(
                            //日志
                            new HttpLoggingInterceptor(message -> {
                            }).setLevel(HttpLoggingInterceptor.Level.BODY)
                    )
                    .addInterceptor(REWRITE_HEADER_CONTROL_INTERCEPTOR)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(new CheckSignInterceptor())
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.trustAllCert)
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                    .cookieJar(cookieJar)
                    .build();
        }
        // Evaluated only on the first build after startup or reset(), so the base URL stays fixed
        // until then.
        if (retrofit == null) {
            String baseurl = HttpConfig.getBaseUrl();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseurl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit.create(ApiService.class);
    }

    /**
     * Clears both caches so the next getInstance rebuilds them, including a new cookie jar and the
     * current HttpConfig base URL.
     */
    public static void reset() {
        okHttpClient = null;
        retrofit = null;
    }

    /**
     * Logs only whether a token is saved, showing it as "***". addHeader appends, so an existing
     * Content-Type header stays alongside the new one.
     */
    public static Interceptor REWRITE_HEADER_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //不在日志中输出token明文
            LogUtil.debug("token+" + (TextUtils.isEmpty(SpUtils.getString2("token")) ? "" : "***"));
            Request.Builder builder = request.newBuilder()
                    .addHeader("Content-Type", "application/json");
            request = builder.build();
            return chain.proceed(request);
        }
    };


    /**
     * 根据网络状况获取缓存的策略
     */
    public static Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // A max-age of 0 with a max-stale of 365 days allows a stored response up to a year
            // stale. This control is applied to the request only when NetUtils reports no network.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();
            Request request = chain.request();
            if (!NetUtils.isNetworkAvailable(App.getInstance())) {
                request = request.newBuilder()
                        //强制使用缓存
                        .cacheControl(cacheControl)
                        .build();
            }
            Response retOriginResponse = chain.proceed(request);
            // Connectivity is checked again after proceeding, so the request and response branches
            // can see different network states.
            if (NetUtils.isNetworkAvailable(App.getInstance())) {
                //有网络时   设置 0即不缓存
                int maxAge = 0;
                return retOriginResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ,max-age=" + maxAge)
                        .build();
            } else {
                //无网络时，设置超时为4周
                int maxStale = 60 * 60 * 24 * 28;
                // 60 * 60 * 24 * 28 equals 2,419,200 seconds, the max-stale value written into the
                // response header.
                return retOriginResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };

}
