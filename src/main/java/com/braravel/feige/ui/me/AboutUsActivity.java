/*
 * Fills the version label and wires three click targets, all routed to this activity's onClick,
 * which switches on the view id.
 */
package com.braravel.feige.ui.me;

import android.view.View;
import android.widget.TextView;

import app.util.AppVersionUtil;

import com.braravel.feige.R;
import com.braravel.feige.core.base.SimpleActivity;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.ui.common.WebViewActivity;

/**
 * About screen: the app name, its version, and the service agreement and privacy policy, opened
 * as LoginActivity opens them.
 */
public class AboutUsActivity extends SimpleActivity implements View.OnClickListener {

    @Override
    public int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initEventAndData() {
        TextView tvCurrentVersion = findViewById(R.id.tv_current_version);
        // The app's version name fills the placeholder in text_format_currrent_version through
        // String.format.
        tvCurrentVersion.setText(String.format(getString(R.string.text_format_currrent_version), AppVersionUtil.getVersionName(this)));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_user_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_user_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id not listed falls to default and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_user_service_agreement:
                // Each document opens in WebViewActivity with its URL from HttpConfig and a title
                // string; this screen stays open beneath it.
                WebViewActivity.startWebView(this, HttpConfig.getUserAgreement(), getString(R.string.service_agreement));
                break;
            case R.id.tv_user_privacy_policy:
                WebViewActivity.startWebView(this, HttpConfig.getPrivacyPolicy(), getString(R.string.privacy_policy));
                break;
            default:
                break;
        }
    }
}
