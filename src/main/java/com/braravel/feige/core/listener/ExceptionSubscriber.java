/*
 * Maps a throwable from a network call to a code and message sent to the OnExceptionListener,
 * testing types in order: timeout, connect, unknown host, malformed JSON, ApiException, HTTP
 * error, end of file, then anything else. An ApiException whose code is "1" instead clears stored
 * preferences, finishes all activities and opens the login screen, without notifying the listener.
 * The static type helper builds a ParameterizedType from a raw class and type arguments, with no
 * owner type.
 */
package com.braravel.feige.core.listener;

import android.content.Intent;
import android.util.MalformedJsonException;

import app.util.SpUtils;

import io.reactivex.functions.Consumer;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.braravel.feige.App;
import com.braravel.feige.core.http.exception.ApiException;
import com.braravel.feige.ui.me.LoginActivity;

import java.io.EOFException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * @brief 异常订阅,处理网络请求过程中的异常；
 * @details 此类实现 Consumer 接口；主要处理 SocketTimeoutException、ConnectException、UnknownHostException、
 *          MalformedJsonException、ApiException、HttpException、EOFException 等异常；
 */
public class ExceptionSubscriber implements Consumer<Throwable> {

    /**
     * Called in every branch except the ApiException code "1" branch, so a null listener throws
     * NullPointerException there.
     */
    public OnExceptionListener onExceptionListener;

    public ExceptionSubscriber(OnExceptionListener onExceptionListener) {
        this.onExceptionListener = onExceptionListener;
    }

    /**
     * For example type(List.class, String.class) describes List<String>; getActualTypeArguments
     * returns the args array itself.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    public void accept(Throwable e) throws Exception {

        if (e instanceof SocketTimeoutException) {

            onExceptionListener.onError(String.valueOf(1000), ApiException.SOCKET_TIMEOUT_EXCEPTION);
        } else if (e instanceof ConnectException) {

            onExceptionListener.onError(String.valueOf(1001), ApiException.CONNECT_EXCEPTION);
        } else if (e instanceof UnknownHostException) {

            // An unknown host is reported with the same code and message as a refused connection.
            onExceptionListener.onError(String.valueOf(1001), ApiException.CONNECT_EXCEPTION);
        } else if (e instanceof MalformedJsonException) {

            onExceptionListener.onError(String.valueOf(1020), ApiException.MALFORMED_JSON_EXCEPTION);
        } else if (e instanceof ApiException) {

            ApiException apiException = (ApiException) e;

            // The check uses getCode(), while other ApiExceptions report their resultCode field.
            if (apiException.getCode().equals(String.valueOf(1))) { // 带有token改变,跳登录页面

                //清除缓存
                SpUtils.resetAll();
                App.getInstance().finishAllActivities();

                Intent intent = new Intent(App.getInstance(), LoginActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            }else { // 其他则直接发送错误消息
                onExceptionListener.onError(String.valueOf(apiException.resultCode), apiException.getMessage());
            }
        } else if (e instanceof HttpException) {

            HttpException httpException = (HttpException) e;

            // Status 10090 and 404 are both reported with code "200" and a fixed message; any
            // other status passes its own code and message.
            if (httpException.code() == 10090) {

                onExceptionListener.onError(String.valueOf(200), "检测到响应被篡改，本次响应已被拦截");
            } else if (httpException.code() == 404) {

                onExceptionListener.onError(String.valueOf(200), "HTTPS Status 404 – Not Found");
            } else {

                onExceptionListener.onError(String.valueOf(httpException.code()), httpException.getMessage());
            }
        } else if (e instanceof EOFException) {

            onExceptionListener.onError(String.valueOf(200), "服务器错误");
        } else {

            // Fallback code "500"; the message may be null.
            onExceptionListener.onError(String.valueOf(500), e.getMessage());
        }

    }
}
