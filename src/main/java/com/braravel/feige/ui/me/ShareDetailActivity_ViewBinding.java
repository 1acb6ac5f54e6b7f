/*
 * Binds ShareDetailActivity's annotated fields to views in its layout and routes clicks on six
 * views to its onClick, then undoes both in unbind. The constructor looks up each view in the
 * given root, casting it to the field's type, and keeps the clickable views so unbind can detach
 * their listeners. unbind works once per binding; a second call throws.
 */
package com.braravel.feige.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.SwitchButton;

public class ShareDetailActivity_ViewBinding  implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as released.
     */
    private ShareDetailActivity target;

    /**
     * Clickable views, held only so unbind can remove their listeners.
     */
    private View viewDownloadTimes;
    private View viewRight;
    private View viewBack;
    private View viewDatePicker;
    private View viewPickDate;
    private View viewDownloadTimesLimit;



    /**
     * Uses the activity window's decor view as the root, so the content layout must already be
     * set.
     */
    @UiThread
    public ShareDetailActivity_ViewBinding(ShareDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDetailActivity_ViewBinding(final ShareDetailActivity target, View source) {
        this.target = target;
        // Each description string appears in the exception thrown when the id is missing or the
        // view has another type.
        target.tvShareContent = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tvShareContent'", TextView.class);
        target.tvCommonback = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonback'", TextView.class);
        target.etShareCode = Utils.findRequiredViewAsType(source, R.id.et_file_code, "field 'etShareCode'", EditText.class);
        target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.et_file_link_expire_time, "field 'tvExpireTime'", TextView.class);
        // This view is both a field and a click target, so it is found once, cast for the field,
        // then given a listener.
        View view = Utils.findRequiredView(source, R.id.tv_file_link_download_times, "field 'tvDownloadTimes' and method 'onClick'");
        target.tvDownloadTimes = Utils.castView(view, R.id.tv_file_link_download_times, "field 'tvDownloadTimes'", TextView.class);
        viewDownloadTimes = view;
        // DebouncingOnClickListener ignores a click arriving right after another one before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toggleButtonLatestVersion = Utils.findRequiredViewAsType(source, R.id.toggle_latest_version, "field 'toggleButtonLatestVersion'", SwitchButton.class);
        target.toggleButtonCanDownload = Utils.findRequiredViewAsType(source, R.id.toggle_can_download, "field 'toggleButtonCanDownload'", SwitchButton.class);
        target.toggleButtonCanPreview = Utils.findRequiredViewAsType(source, R.id.toggle_can_preview, "field 'toggleButtonCanPreview'", SwitchButton.class);
        target.toggleSecurityCode = Utils.findRequiredViewAsType(source, R.id.toggle_security_code, "field 'toggleSecurityCode'", SwitchButton.class);
        target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        View rightView = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(rightView, R.id.tv_right, "field 'tvRight'", TextView.class);
        viewRight = rightView;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llShareCode = Utils.findRequiredViewAsType(source, R.id.ll_share_code, "field 'llShareCode'", LinearLayout.class);
        target.llDownloadTimes = Utils.findRequiredViewAsType(source, R.id.ll_download_times, "field 'llDownloadTimes'", LinearLayoutCompat.class);
        // These views have only a click binding and no field on the activity.
        viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewDatePicker = Utils.findRequiredView(source, R.id.iv_date_picker, "method 'onClick'");
        viewDatePicker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewPickDate = Utils.findRequiredView(source, R.id.ll_pick_date, "method 'onClick'");
        viewPickDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        viewDownloadTimesLimit = Utils.findRequiredView(source, R.id.iv_download_times_limit, "method 'onClick'");
        viewDownloadTimesLimit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        ShareDetailActivity target = this.target;
        // A second call fails here rather than later on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.tvShareContent = null;
        target.tvCommonback = null;
        target.etShareCode = null;
        target.tvExpireTime = null;
        target.tvDownloadTimes = null;
        target.toggleButtonLatestVersion = null;
        target.toggleButtonCanDownload = null;
        target.toggleButtonCanPreview = null;
        target.toggleSecurityCode = null;
        target.ivFileType = null;
        target.tvFileName = null;
        target.tvRight = null;
        target.llShareCode = null;
        target.llDownloadTimes = null;

        // Listeners are removed before the references are cleared, so the views no longer call
        // back into the activity.
        viewDownloadTimes.setOnClickListener(null);
        viewDownloadTimes = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewDatePicker.setOnClickListener(null);
        viewDatePicker = null;
        viewPickDate.setOnClickListener(null);
        viewPickDate = null;

        viewDownloadTimesLimit.setOnClickListener(null);
        viewDownloadTimesLimit = null;
    }
}
