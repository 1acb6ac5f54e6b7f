/*
 * Retrofit converter that reads the whole response body and returns it as a raw string through
 * ResponseBody.string().
 */
package com.braravel.feige.core.http.factory;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/*
 * 将返回的结果改为直接执行裸数据的String类型
 *
 */

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
