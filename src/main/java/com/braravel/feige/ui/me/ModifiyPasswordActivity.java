/*
 * onClickConfirm checks the three fields, shows a progress dialog and calls the view model with
 * hashed values. The reply comes back through LiveData observed in initEventAndData, which first
 * dismisses that dialog. On success it wipes stored preferences, possibly opens login, and closes
 * the screen. On failure it toasts the best available message and keeps the form.
 */
package com.braravel.feige.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.Md5Util;
import app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.viewmodel.PasswordViewModel;

/**
 * Changes the password through PasswordViewModel (user/chpwd). Opened by LoginActivity when the
 * password has expired ("is_from_login" true, the default) and from MeFragment (false). The
 * passwords are sent hashed the way LoginActivity hashes the login password.
 */
public class ModifiyPasswordActivity extends BaseActivity {

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private PasswordViewModel passwordViewModel;
    private boolean isFromLogin;

    @Override
    public int getLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initEventAndData() {
        // Defaults to true, so an intent without the extra behaves as if opened from login.
        isFromLogin = getIntent().getBooleanExtra("is_from_login", true);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this::onClickConfirm);

        passwordViewModel = new ViewModelProvider(this).get(PasswordViewModel.class);
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is active.
        passwordViewModel.getUserInfoMutableLiveData().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> result) {
                dimissProgressDialog();
                // Success needs both the outer code and the inner data code to be "0000"; null
                // data counts as failure.
                if ("0000".equals(result.getCode()) && result.getData() != null && "0000".equals(result.getData().getCode())) {
                    toastUtil.showToast("密码修改成功，请重新登录");
                    // The preferences are wiped first, then an empty "user_pwd" is written into
                    // the cleared store.
                    SpUtils.resetAll();
                    SpUtils.putString2("user_pwd", "");
                    // Only the login path starts a new LoginActivity here; from the "me" page, the
                    // screen just finishes after the event is posted.
                    if (isFromLogin) {
                        startActivity(new Intent(ModifiyPasswordActivity.this, LoginActivity.class));
                    }
                    // the session ends as log out ends it: MainActivity, if open, goes to the login screen
                    EventBus.getDefault().post(new TokenExpireEvent());
                    finish();
                } else {
                    // Message order: the outer message, then the inner resultMsg, then the generic
                    // network error text.
                    String errorMsg = getString(R.string.hint_error_net);
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        errorMsg = result.getMessage();
                    } else if (result.getData() != null && !TextUtils.isEmpty(result.getData().getResultMsg())) {
                        errorMsg = result.getData().getResultMsg();
                    }
                    toastUtil.showToast(errorMsg);
                }
            }
        });
    }

    private void onClickConfirm(View view) {
        hiddenKeyboard(view);
        // Values are trimmed, so input of only spaces counts as empty and surrounding spaces never
        // reach the hash.
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            toastUtil.showToast("密码不能为空");
            return;
        }
        // Compared as plain text before hashing; equal text gives equal hashes, so the confirm
        // sent always matches new.
        if (!newPassword.equals(confirmPassword)) {
            toastUtil.showToast("两次输入的新密码不一致");
            return;
        }
        showProgressDialog();
        // Arguments go new, confirm, old, each hashed separately.
        passwordViewModel.modifyPassword(hash(newPassword), hash(confirmPassword), hash(oldPassword));
    }

    /**
     * MD5 is applied twice, the second pass over the hex string of the first, and the result is
     * trimmed.
     */
    private static String hash(String password) {
        return Md5Util.md5String(Md5Util.md5String(password)).trim();
    }
}
