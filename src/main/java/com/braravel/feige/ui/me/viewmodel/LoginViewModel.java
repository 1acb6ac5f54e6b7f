/*
 * Runs a login request off the main thread and publishes its outcome through one LiveData of
 * BasePackage<LoginInfo>. login builds the params, subscribes to the repository on the io
 * scheduler and observes on the main thread. Success, server rejection and stream failure all end
 * in a postValue on the same field, so the screen watches a single stream. Only a success in both
 * the outer and inner codes also sets up menu access and saves the user info through the
 * repository.
 */
package com.braravel.feige.ui.me.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.http.params.LoginParams;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.home.model.LoginInfo;
import com.braravel.feige.ui.me.repository.LoginRepository;

public class LoginViewModel extends AndroidViewModel {
    /**
     * Written by login on every outcome and read by observers through the getter.
     */
    private MutableLiveData<BasePackage<LoginInfo>> userInfoMutableLiveData = new MutableLiveData();

    public MutableLiveData<BasePackage<LoginInfo>> getUserInfoMutableLiveData() {
        return userInfoMutableLiveData;
    }

    private LoginRepository loginRepository;

    public LoginViewModel(Application application) {
        super(application);
        loginRepository = new LoginRepository(application);
    }

    public void login(String username, String password) {
        LoginParams loginParams = new LoginParams();
        loginParams.setUsername(username);
        loginParams.setPassword(password);
        loginRepository.login(loginParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<LoginInfo>>() {
                    @Override
                    public void accept(BasePackage<LoginInfo> loginInfoBasePackage) throws Exception {
                        // Success needs both the envelope code and the inner result code to be
                        // "0000". The && short-circuits, so for an envelope code such as "9999"
                        // getData() is never read and the package goes straight to the else
                        // branch.
                        if (loginInfoBasePackage.getCode().equals("0000") && loginInfoBasePackage.getData().getCode().equals("0000")) {
                            // Menu access is set up before the value is posted. The user info is
                            // saved on the app executor and may land after the observer runs, so
                            // LoginActivity writes the token and user id it needs itself.
                            App.getInstance().initMenuAccess(loginInfoBasePackage.getData().getResultData().getAllMenuAccessList(), loginInfoBasePackage.getData().getResultData().getMenuAccessList());
                            loginRepository.saveUserInfo(loginInfoBasePackage.getData());
                            userInfoMutableLiveData.postValue(loginInfoBasePackage);
                        } else {
                            // Failures are posted as received, so the observer can read the
                            // server's own code and message.
                            userInfoMutableLiveData.postValue(loginInfoBasePackage);
                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // A stream error has no server package, so one is built carrying only the
                        // code and message that ExceptionSubscriber reports. Its data stays unset,
                        // so observers must not read it on failure.
                        BasePackage<LoginInfo> failInfoBasePackage = new BasePackage<>();
                        failInfoBasePackage.setCode(errorCode);
                        failInfoBasePackage.setMessage(error);
                        userInfoMutableLiveData.postValue(failInfoBasePackage);
                    }
                }));
    }

    /**
     * Lets a caller store a result it already holds without making a request.
     */
    public void saveUserInfo(BaseResult<LoginInfo> loginInfoBaseResult) {
        loginRepository.saveUserInfo(loginInfoBaseResult);
    }
}
