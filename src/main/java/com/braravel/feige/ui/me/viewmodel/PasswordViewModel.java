/*
 * Sends a password change through LoginRepository and publishes the server's reply, or a failure
 * package, on one LiveData. The request runs on the io scheduler and is observed on the main
 * thread. The observer reads the result through getUserInfoMutableLiveData and must check its
 * codes itself, as nothing here does.
 */
package com.braravel.feige.ui.me.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.me.params.PasswordParams;
import com.braravel.feige.ui.me.repository.LoginRepository;

public class PasswordViewModel extends AndroidViewModel {
    /**
     * Carries the reply to modifyPassword; its data is typed Object because nothing here reads it.
     */
    private MutableLiveData<BasePackage<Object>> userInfoMutableLiveData = new MutableLiveData();

    public MutableLiveData<BasePackage<Object>> getUserInfoMutableLiveData() {
        return userInfoMutableLiveData;
    }

    private LoginRepository loginRepository;

    public PasswordViewModel(Application application) {
        super(application);
        loginRepository = new LoginRepository(application);
    }

    public void modifyPassword(String newPassword, String confirmPassword, String oldPassword) {
        // No comparison of newPassword and confirmPassword happens here; all three values go into
        // PasswordParams in the order given.
        PasswordParams passwordParams = new PasswordParams(newPassword, confirmPassword, oldPassword);
        loginRepository.changePwd(passwordParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> loginInfoBasePackage) throws Exception {
                        // The reply is posted as received, success or not.
                        userInfoMutableLiveData.postValue(loginInfoBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // A stream error becomes a package with only a code and message, the same
                        // type a server reply has.
                        BasePackage<Object> failInfoBasePackage = new BasePackage<>();
                        failInfoBasePackage.setCode(errorCode);
                        failInfoBasePackage.setMessage(error);
                        userInfoMutableLiveData.postValue(failInfoBasePackage);
                    }
                }));
    }
}
