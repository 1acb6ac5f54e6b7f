/*
 * Checks each successful BasePackage for an expired token: when the outer code is "0000" and the
 * inner data code is "0001", it blanks the stored token and user id, finishes all activities and
 * starts the LOGIN action in a new task.
 */
package com.braravel.feige.core.listener;

import android.content.Intent;

import app.util.SpUtils;

import io.reactivex.functions.Consumer;

import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;

/**
 * @brief 正常订阅,在数据请求成功是执行,例如token失效的情况
 */
public class SuccessSubscriber implements Consumer<BasePackage> {

    @Override
    public void accept(BasePackage bp) throws Exception {

        if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0001")) {

            //用户token失效，清除token，重新登录
            SpUtils.putString2("token","");
            SpUtils.putString2("user_id","");
            Intent intent = new Intent();
            intent.setAction(IntentActions.LOGIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().finishAllActivities();
            App.getInstance().startActivity(intent);
        }

    }
}
