/*
 * Wires a PrivacyDialogFragment to its layout: it fills the web view, progress bar and title
 * fields, and hooks up the agree and disagree buttons. Both buttons call the fragment's single
 * onClick. unbind reverses all of this. It nulls the fields, removes both click listeners and
 * drops the button references, and it throws if called twice.
 */
package com.braravel.feige.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class PrivacyDialogFragment_ViewBinding implements Unbinder {

    private PrivacyDialogFragment target;
    /**
     * The buttons are kept as fields only so unbind can detach their listeners later; the fragment
     * itself holds no reference to them.
     */
    private View btnAgree;
    private View btnDisagree;

    @UiThread
    public PrivacyDialogFragment_ViewBinding(final PrivacyDialogFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.progressBarView = Utils.findRequiredViewAsType(source, R.id.pb_webview, "field 'progressBarView'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        btnAgree = Utils.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
        // ButterKnife's debouncing listener filters rapid repeat taps, so a double tap on agree is
        // not handled twice.
        btnAgree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Both buttons go to the same onClick, so the fragment has to tell them apart by the view
        // it receives, for example by its id.
        btnDisagree = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onClick'");
        btnDisagree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBarView = null;
        target.tvTitle = null;

        // The listener is cleared before the button reference is dropped, so the button view no
        // longer holds the anonymous listener and, through it, the fragment.
        btnAgree.setOnClickListener(null);
        btnAgree = null;
        btnDisagree.setOnClickListener(null);
        btnDisagree = null;
    }
}
