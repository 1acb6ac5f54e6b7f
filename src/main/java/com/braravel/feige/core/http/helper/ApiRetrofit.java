/*
 * Lazily builds one shared ApiService backed by Retrofit, using a lenient Gson converter, RxJava2
 * call adapters, the client from the parent class and the base URL that HttpConfig resolves at
 * construction time. getInstance uses double-checked locking on the volatile mInstance, so the
 * first caller fixes the base URL. Later changes to the saved server settings do not reach the
 * mApi of an instance that has already been built.
 */
package com.braravel.feige.core.http.helper;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braravel.feige.core.http.api.ApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * retrofit请求管理类
 *
 */

public class ApiRetrofit extends BaseApiRetrofit {

    public ApiService mApi;

    private ApiRetrofit() {
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpConfig.getBaseUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApi = retrofit.create(ApiService.class);
    }

    public static volatile ApiRetrofit mInstance;

    public static ApiRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * 将对象转为JSON格式的RequestBody
     */
    private RequestBody getRequestBody(Object obj) {
        // Serializes with a default Gson rather than the lenient one built in the constructor, and
        // marks the body as UTF-8 JSON.
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return requestBody;
    }

}
