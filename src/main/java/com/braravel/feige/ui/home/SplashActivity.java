/*
 * Runs the full-screen splash screen and chooses where the app goes next. If the stored privacy
 * flag is unset, it shows a non-cancelable privacy dialog and schedules nothing. Otherwise it
 * waits three seconds on a shared Handler and opens either the main screen or the login screen,
 * depending on the saved token and expiry flag. onDestroy clears pending callbacks so the delayed
 * navigation cannot fire after the activity is gone.
 */
package com.braravel.feige.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.LogUtil;
import app.util.SpUtils;

import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.ui.me.LoginActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before leaving the splash screen; 3000L is three seconds.
     */
    private static final long DELAY_TIME = 3000L;
    /**
     * The Handler is static and shared by all instances. onDestroy sets it to null, so
     * initEventAndData re-creates it when a later splash starts.
     */
    private static Handler mHandler = new Handler();

    @Override
    public int getLayout() {
        return R.layout.activity_splash_v2;
    }

    private void showPrivacyAgreemnt() {
        if (!SpUtils.getBoolean2("is_show_privacy", false)) {
            DialogFragment privacyDialogFragment = new PrivacyDialogFragment();
            // Without a cancel option, back presses and outside touches cannot dismiss the dialog,
            // so the user has to use its buttons.
            privacyDialogFragment.setCancelable(false);
            privacyDialogFragment.show(getSupportFragmentManager(), "privacyDialogFragment");

        }
    }

    @Override
    public void initEventAndData() {
        // With the flag missing or false, only the dialog is shown and no navigation is posted
        // from here.
        if (!SpUtils.getBoolean2("is_show_privacy", false)) {
            showPrivacyAgreemnt();
            LogUtil.debug("splash showPrivacyAgreement");
        } else {
            LogUtil.debug("splash not showPrivacyAgreement");
            //延时 3s 后跳转
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Main screen only when a token is stored and is_expire is not true; an empty
                    // token or an expired flag both lead to login.
                    if (!TextUtils.isEmpty(SpUtils.getString2("token")) && !SpUtils.getBoolean2("is_expire", false)) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    } else {
                        //登录控制
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }, DELAY_TIME);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 欢迎页全屏
         */
        Window window = getWindow();
        // The translucent status and navigation bars, together with the layout flags below, let
        // the splash layout draw under the system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("splash destoryed");
        if (mHandler != null) {
            // Passing null removes every pending callback, including the delayed navigation, so
            // finishing early does not start another activity later.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean isShowWatermark() {
        // Splash opts out of the watermark that the base activity can show.
        return false;
    }
}
