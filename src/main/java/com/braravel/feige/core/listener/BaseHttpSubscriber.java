/*
 * Turns each BaseResult from an Rx stream into a LiveData value: a result with code "1" is posted
 * unchanged, and any other code is converted by ExceptionEngine into an ApiException whose code
 * and message are posted in a new BaseResult. Observers read results through get(); onFinish is
 * the override point and defaults to set.
 */
package com.braravel.feige.core.listener;

import androidx.lifecycle.MutableLiveData;

import app.util.LogUtil;

import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.http.exception.ApiException;
import com.braravel.feige.core.http.exception.ExceptionEngine;
import com.braravel.feige.core.http.exception.ServerException;

/**
 * Http 回调基类
 */
public class BaseHttpSubscriber<T> implements Consumer<BaseResult<T>> {
    private MutableLiveData<BaseResult<T>> data = new MutableLiveData<>();
    private ApiException apiException;

    private void getErrorResult(ApiException ex) {
        BaseResult<T> result = new BaseResult<>();
        result.setCode(ex.getCode());
        result.setResultMsg(ex.getMessage());
        onFinish(result);
    }

    public MutableLiveData<BaseResult<T>> get() {
        return data;
    }

    public void onFinish(BaseResult<T> result) {
        set(result);
    }

    /**
     * 数据返回
     * */
    public void set(BaseResult<T> result) {
        try {
            /* 数据回流 data */
            this.data.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accept(BaseResult<T> bodyBasePackage) {
        LogUtil.debug("onNexttttt" + bodyBasePackage.toString());
        // A non-numeric code other than "1" makes Integer.parseInt throw NumberFormatException out
        // of accept.
        if ("1".equals(bodyBasePackage.getCode())) {
            onFinish(bodyBasePackage);
        } else {
            //处理了网络请求失败的情况
            apiException = ExceptionEngine.handleException(
                    new ServerException(Integer.parseInt(bodyBasePackage.getCode()), bodyBasePackage.getResultMsg()));
            getErrorResult(apiException);
        }

    }
}
