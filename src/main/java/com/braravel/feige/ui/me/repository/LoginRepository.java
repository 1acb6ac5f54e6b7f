/*
 * Wraps login and password change by passing their parameter objects straight to ApiManager and
 * returning its Observable. It also stores the login result's token, user identity, expiry flag
 * and menu access lists in SpUtils on a background executor taken from App.
 */
package com.braravel.feige.ui.me.repository;

import android.app.Application;

import app.util.SpUtils;
import app.util.LogUtil;

import io.reactivex.Observable;

import com.google.gson.Gson;
import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.core.http.params.LoginParams;
import com.braravel.feige.ui.home.model.LoginInfo;
import com.braravel.feige.ui.me.db.UserInfoDao;
import com.braravel.feige.ui.me.params.PasswordParams;

/**
 * Description: 登陆仓库
 */
public class LoginRepository extends BaseRepository<LoginInfo>
{
    /**
     * Public and not assigned by the constructor, so it holds whatever an outside caller puts
     * there, or null.
     */
    public UserInfoDao userInfoDao;

    public LoginRepository(Application application) {

    }

    public Observable<BasePackage<LoginInfo>> login(LoginParams params)
    {
        // Returns ApiManager's Observable as is. Nothing is saved here; saveUserInfo has to be
        // called with the result.
        return ApiManager.login(params);
    }

    public Observable<BasePackage<Object>> changePwd(PasswordParams params) {
        return ApiManager.changePwd(params);
    }


    /**
     * 保存用户信息
     */
    public void saveUserInfo(BaseResult<LoginInfo> data) {
        // The writes run as a task on App's executor, so this method returns before the values are
        // stored. Code that reads "token" right after calling it may still see the previous value.
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // getResultData() is read inside the task, so the values stored are those in data
                // when the task runs. A null result data makes this line throw inside the task,
                // not in the caller.
                SpUtils.putString2("token", data.getResultData().getToken());
                // The numeric user id is stored as text through String.valueOf. For example 42
                // becomes "42", under the key "user_id".
                SpUtils.putString2("user_id", String.valueOf(data.getResultData().getUserId()));
                SpUtils.putString2("real_name", data.getResultData().getRealname());
                SpUtils.putBoolean2("is_expire", data.getResultData().getIsExptime());
                // The menu access list is turned into a JSON string with Gson, because SpUtils
                // stores it as a string. Readers must parse it back with Gson.
                SpUtils.putString2("menu_access_list", new Gson().toJson(data.getResultData().getMenuAccessList()));
                SpUtils.putString2("all_menu_access_list", new Gson().toJson(data.getResultData().getAllMenuAccessList()));
                // Reads "user_id" back after the writes above, so the log shows the stored value.
                LogUtil.debug("LoginSuccess:" + SpUtils.getString2("user_id"));
            }
        });
    }
}
