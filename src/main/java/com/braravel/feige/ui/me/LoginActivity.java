/*
 * Runs the login screen: it restores the saved account, password and agreement state from SpUtils,
 * keeps the login button's look and clickability in step with whether both fields hold text, and
 * removes spaces from both fields. A login click goes ahead only when the agreement box is ticked.
 * It then stores the remember-password choice, shows a progress dialog and hands the account and a
 * twice-MD5-hashed password to LoginViewModel. The observer registered in initEventAndData handles
 * the result. On success it saves the token, user id, name and related values and opens
 * ModifiyPasswordActivity or MainActivity; on failure it dismisses the dialog and shows an error
 * toast.
 */
package com.braravel.feige.ui.me;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.Md5Util;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.core.listener.SimpleTextWatcher;
import com.braravel.feige.ui.common.CustomProgressDialog;
import com.braravel.feige.ui.common.WebViewActivity;
import com.braravel.feige.ui.home.model.LoginInfo;
import com.braravel.feige.ui.me.viewmodel.LoginViewModel;

/**
 * Views are injected into the public fields by LoginActivity_ViewBinding, so those fields must
 * stay non-private and keep their types.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    public AppCompatEditText etAccount;
    @BindView(R.id.et_passwd)
    public AppCompatEditText etPasswd;
    @BindView(R.id.toggle_pwd)
    public ImageView toggleButton;
    @BindView(R.id.tv_error)
    public TextView tvErrorHint;
    @BindView(R.id.tv_user_privacy_policy)
    public TextView tvUserPrivacyPolicy;
    @BindView(R.id.tv_user_service_agreement)
    public TextView tvUserService;
    @BindView(R.id.ck_pwd)
    public CheckBox checkBoxPwd;
    @BindView(R.id.ck_service)
    public CheckBox checkBoxService;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.ll_passwd)
    public LinearLayoutCompat llCompat;

    /**
     * True while the password is shown as plain text; flipped by each click on toggleButton and
     * starts in the hidden state.
     */
    private boolean isOpened = false;
    private LoginViewModel loginViewModel;
    /**
     * Mirrors checkBoxPwd through its listener; saved under "is_remember_pwd" on each login click
     * and decides whether the typed password is stored or replaced by an empty string.
     */
    private boolean isRememberPwd;
    /**
     * Starts false and is set only by checkBoxService's listener, so a restored tick counts only
     * because initAccountAndPwd runs after that listener is attached.
     */
    private boolean isAgreeService;
    /**
     * Stays null until the first login click, which is why every dismiss call checks it first;
     * each click replaces it with a new dialog.
     */
    private CustomProgressDialog customProgressDialog;

    /**
     * Must run after the checkbox listeners and text watchers are attached: setChecked then
     * updates isRememberPwd and isAgreeService, and setText fires the watchers, which enable the
     * button when both fields are restored.
     */
    private void initAccountAndPwd() {
        isRememberPwd = SpUtils.getBoolean2("is_remember_pwd", false);
        if (isRememberPwd) {
            checkBoxPwd.setChecked(true);
        } else {
            checkBoxPwd.setChecked(false);
        }

        String userAccount = SpUtils.getString2("user_account");
        etAccount.setText(userAccount);

        // The password is restored only when remembering is on; otherwise the field keeps its
        // layout default.
        if (isRememberPwd) {
            etPasswd.setText(SpUtils.getString2("user_pwd"));
        }

        // A false value leaves the box as the layout set it, because this block only ever ticks
        // it.
        boolean hasAgreeService = SpUtils.getBoolean2("has_agree_service", false);
        if (hasAgreeService) {
            checkBoxService.setChecked(true);
        }

    }

    @Override
    public void initEventAndData() {

        // OR-ing UNDERLINE_TEXT_FLAG into the current flags adds the underline and keeps any flags
        // already set.
        tvUserService.setPaintFlags(tvUserService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvUserPrivacyPolicy.setPaintFlags(tvUserPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The view model is scoped to this activity, so the same instance serves the observer
        // below and every later login call.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        checkBoxPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRememberPwd = isChecked;
            }
        });

        checkBoxService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeService = isChecked;
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps between the masking and the plain transformation and keeps the icon in
                // step with isOpened.
                if (isOpened) {
                    isOpened = false;
                    toggleButton.setImageResource(R.drawable.login_hidepassword);
                    etPasswd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    etPasswd.setSelection(etPasswd.getText().toString().trim().length());
                } else {
                    isOpened = true;
                    etPasswd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    toggleButton.setImageResource(R.drawable.login_displaypassword);
                    //切换后将EditText光标置于末尾
                    etPasswd.setSelection(etPasswd.getText().toString().trim().length());
                }
            }
        });


        etPasswd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error styling left by an earlier failed attempt.
                llCompat.setBackgroundResource(R.drawable.shape_et_login);
                tvErrorHint.setVisibility(View.GONE);
                super.afterTextChanged(s);
                //判断两个edittext都有值时，改变button颜色
                if (s.length() >= 1 && etAccount.getText().length() >= 1) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login_disable);
                }
                if (s.length() > 0) {
                    //输入空格时做的处理
                    if (s.toString().contains(" ")) {
                        // Joining the pieces removes every space; "ab c" splits into "ab" and "c"
                        // and becomes "abc", with the cursor at 3. The setText call fires this
                        // watcher again, and that second pass finds no space, so it stops.
                        String[] str = s.toString().split(" ");
                        String str2 = "";
                        for (int i = 0; i < str.length; i++) {
                            str2 += str[i];
                        }
                        etPasswd.setText(str2);
                        etPasswd.setSelection(str2.length());
                    }
                }
            }
        });
        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same reset and button rule as the password watcher, seen from the account field.
                llCompat.setBackgroundResource(R.drawable.shape_et_login);
                tvErrorHint.setVisibility(View.GONE);
                //判断两个edittext都有值时，改变button颜色
                if (s.length() >= 1 && etPasswd.getText().length() >= 1) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login);

                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login_disable);
                }
                if (s.length() > 0) {
                    //输入空格时做的处理
                    if (s.length() > 0) {
                        if (s.toString().contains(" ")) {
                            String[] str = s.toString().split(" ");
                            String str2 = "";
                            for (int i = 0; i < str.length; i++) {
                                str2 += str[i];
                            }
                            // Rewriting the field fires this watcher again; the rewritten text has
                            // no spaces, so the second pass changes nothing.
                            etAccount.setText(str2);
                            etAccount.setSelection(str2.length());
                        }
                    }

                }
            }
        });

        initAccountAndPwd();
        // Registered with this activity as lifecycle owner, so results arrive only while the
        // screen is active and stop after it is destroyed.
        loginViewModel.getUserInfoMutableLiveData().observe(LoginActivity.this, new Observer<BasePackage<LoginInfo>>() {
            @Override
            public void onChanged(BasePackage<LoginInfo> loginInfoBasePackage) {

                // Success needs both the outer package code and the inner data code to be "0000";
                // any other pair takes the error branch.
                if (loginInfoBasePackage.getCode().equals("0000") && loginInfoBasePackage.getData().getCode().equals("0000")) {
                    //保存是否同意用户协议
                    SpUtils.putBoolean2("has_agree_service", true);
                    //保存token值到本地
                    SpUtils.putString2("token", loginInfoBasePackage.getData().getResultData().getToken());
                    // With this flag set, the user goes to ModifiyPasswordActivity; this branch
                    // skips saveUserInfo and the "ip" value that the other branch stores.
                    if (loginInfoBasePackage.getData().getResultData().getIsExptime()) {
                        //保存用户名和密码
                        SpUtils.putString2("user_account", etAccount.getText().toString());
                        // An empty string overwrites any earlier saved password when remembering
                        // is off.
                        SpUtils.putString2("user_pwd", isRememberPwd ? etPasswd.getText().toString() : "");
                        //保存userId值
                        SpUtils.putString2("user_id", loginInfoBasePackage.getData().getResultData().getUserId());
                        SpUtils.putBoolean2("has_watermark", loginInfoBasePackage.getData().getResultData().isHasWatermark());
                        SpUtils.putString2("realName", loginInfoBasePackage.getData().getResultData().getRealname());
                        startActivity(new Intent(LoginActivity.this, ModifiyPasswordActivity.class));
                        // The dialog is dismissed before finish so it does not outlive the
                        // activity's window.
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        finish();
                    } else {
                        loginViewModel.saveUserInfo(loginInfoBasePackage.getData());
                        SpUtils.putString2("ip", loginInfoBasePackage.getData().getResultData().getIp());
                        SpUtils.putString2("user_account", etAccount.getText().toString());
                        SpUtils.putString2("user_pwd", isRememberPwd ? etPasswd.getText().toString() : "");
                        SpUtils.putBoolean2("has_watermark", loginInfoBasePackage.getData().getResultData().isHasWatermark());
                        SpUtils.putString2("realName", loginInfoBasePackage.getData().getResultData().getRealname());
                        //保存userId值
                        SpUtils.putString2("user_id", loginInfoBasePackage.getData().getResultData().getUserId());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        finish();
                    }
                } else {
                    if (customProgressDialog != null) {
                        customProgressDialog.dismiss();
                    }
                    loginInfoBasePackage.getCode().equals("404");

                    // The first non-empty text wins: the package message, then the data's
                    // resultMsg, then the generic network hint. For example, an empty message with
                    // a resultMsg of "x" shows "x".
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(loginInfoBasePackage.getMessage())) {
                        errorMsg = loginInfoBasePackage.getMessage();
                    } else if (!TextUtils.isEmpty(loginInfoBasePackage.getData().getResultMsg())) {
                        errorMsg = loginInfoBasePackage.getData().getResultMsg();
                    } else {
                        errorMsg = getString(R.string.hint_error_net);
                    }
                    toastUtil.showToast(errorMsg);
                }
            }
        });
        // Clears focus so neither field starts focused.
        etAccount.clearFocus();
        etPasswd.clearFocus();
        //禁止输入空格
        setEditTextInhibitInputSpace(etAccount);
        setEditTextInhibitInputSpace(etPasswd);
    }

    /**
     * 单击回退按钮响应事件
     */
    @Override
    public void onBackPressedSupport() {
        // Any fragment attached to the support manager makes Back pop the back stack instead of
        // leaving the screen.
        int fragmentsCount = getSupportFragmentManager().getFragments().size();
        if (fragmentsCount > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_user_privacy_policy, R.id.tv_user_service_agreement, R.id.tv_service_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The keyboard is hidden before the agreement check, so it closes even when the
                // click is rejected.
                hiddenKeyboard(etAccount);
                if (!isAgreeService) {
                    toastUtil.showToast("请勾选并同意用户协议和隐私协议");
                    return;
                }
                // The remember choice is saved before the request, so it is kept even if the login
                // then fails.
                SpUtils.putBoolean2("is_remember_pwd", isRememberPwd);
                customProgressDialog = new CustomProgressDialog(this, getString(R.string.dialog_title_logining));
                customProgressDialog.setCanceledOnTouchOutside(false);
                customProgressDialog.show();
                // The trimmed password is hashed with MD5 and that hex result hashed again; the
                // account is sent untrimmed.
                String newsPassword = Md5Util.md5String(Md5Util.md5String(etPasswd.getText().toString().trim())).trim();
                loginViewModel.login(etAccount.getText().toString(), newsPassword);
                break;
            case R.id.tv_user_service_agreement:
                // Both agreement links open WebViewActivity with a URL from HttpConfig and a
                // localized title.
                WebViewActivity.startWebView(LoginActivity.this, HttpConfig.getUserAgreement(), getString(R.string.service_agreement));
                break;
            case R.id.tv_user_privacy_policy:
                WebViewActivity.startWebView(LoginActivity.this, HttpConfig.getPrivacyPolicy(), getString(R.string.privacy_policy));
                break;
            case R.id.tv_service_config:
                ServerConfigActivity.start(LoginActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 设置禁止输入空格
     */
    public void setEditTextInhibitInputSpace(EditText editText) {
        // Drops an insertion only when the inserted text is exactly one space; returning null
        // keeps the input unchanged. A paste such as "a b" gets past this filter, and the text
        // watchers then remove its space.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    @Override
    public boolean isShowWatermark() {
        // Returns false for this screen, so the base class does not show the watermark here.
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

}
