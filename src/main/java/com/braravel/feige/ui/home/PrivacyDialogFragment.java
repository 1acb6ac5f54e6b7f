/*
 * Loads the privacy policy URL from HttpConfig into a WebView with a progress bar, then acts on
 * the agree or disagree button. initEventAndData sets up the page after the layout is bound.
 * onClick switches on the view id and, for both buttons, posts its EventBus event first. It then
 * dismisses the dialog and finishes mActivity, the host.
 */
package com.braravel.feige.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import app.util.SpUtils;

import butterknife.BindView;

import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseDialogFragment;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.ui.me.LoginActivity;
import com.braravel.feige.ui.me.event.CloseSplashAgreeEvent;
import com.braravel.feige.ui.me.event.CloseSplashEvent;

/**
 * First-run agreement shown by SplashActivity: agreeing stores "is_show_privacy" and moves on the
 * way the splash does (main screen with a live token, login otherwise); declining closes the splash.
 */
public class PrivacyDialogFragment extends BaseDialogFragment {

    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.pb_webview)
    public ProgressBar progressBarView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public int getLayout() {
        return R.layout.dialog_privacy_agreement;
    }

    @Override
    public void initEventAndData() {
        tvTitle.getPaint().setFakeBoldText(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of passing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBarView.setProgress(newProgress);
                // The bar hides at 100 and shows again if a later load reports less.
                progressBarView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(HttpConfig.getPrivacyPolicy());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // The flag is written before anything else, so it is stored even though the next
                // screen starts afterwards.
                SpUtils.putBoolean2("is_show_privacy", true);
                EventBus.getDefault().post(new CloseSplashAgreeEvent());
                // The main screen opens only when a non-empty token is stored and "is_expire" is
                // not true; a missing "is_expire" counts as false. Any other case opens the login
                // screen.
                if (!TextUtils.isEmpty(SpUtils.getString2("token")) && !SpUtils.getBoolean2("is_expire", false)) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
                dismiss();
                mActivity.finish();
                break;
            case R.id.btn_disagree:
                // Declining does not write "is_show_privacy".
                EventBus.getDefault().post(new CloseSplashEvent());
                dismiss();
                mActivity.finish();
                break;
            default:
                break;
        }
    }
}
