/*
 * A full-screen web page viewer whose title and URL arrive as intent extras set by startWebView.
 * initEventAndData reads both, sets the title text, configures the WebView and attaches two
 * clients. The WebViewClient shows the progress bar when a page starts, and the WebChromeClient
 * feeds load progress into the bar and hides it at 100. The back icon closes the activity.
 */
package com.braravel.feige.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.LogUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Extra keys shared by startWebView, which writes them, and initEventAndData, which reads them
     * back.
     */
    private static final String URL_LINK = "web_url";
    private static final String URL_TITLE = "web_title";

    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.pb_webview)
    public ProgressBar pbWebView;

    @Override
    public int getLayout() {
        return R.layout.activity_common_web_view;
    }

    /**
     * Entry point. The URL and title travel as string extras under the keys above.
     */
    public static void startWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL_LINK, url);
        intent.putExtra(URL_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void initEventAndData() {

        String url = getIntent().getStringExtra(URL_LINK);
        String title = getIntent().getStringExtra(URL_TITLE);
        tvCommonBack.setText(title);
        // No zoom controls, narrow-column layout, no wide viewport and overview mode. JavaScript
        // and DOM storage are enabled for the loaded page.
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar becomes visible again at each page start, because it was hidden when the
                // previous page reached 100.
                if (pbWebView != null) {
                    pbWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page is not shown.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pbWebView != null) {
                    pbWebView.setProgress(newProgress);
                    LogUtil.debug("webview progress===========>" + newProgress);
                    if (newProgress == 100) {
                        pbWebView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Runs after both clients are attached, so the first page start and its progress reach the
        // bar.
        webView.loadUrl(url);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

}
