/*
 * Binds the views of a ForwardActivity to its fields and sends clicks on the right-hand text and
 * the back icon to its onClick. The constructors look up each view by id under a root view, cast
 * it, store it in the target and attach debouncing click listeners. The root view is the window's
 * decor view by default. unbind later clears every bound field and both listeners, and may run
 * only once per binding.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.SwitchButton;

public class ForwardActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ForwardActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View tvRightView;

    /**
     * Same role for the back icon, which gets a click listener but no field in the target.
     */
    private View ivBackView;

    @UiThread
    public ForwardActivity_ViewBinding(ForwardActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForwardActivity_ViewBinding(final ForwardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an error naming the field and method when the id is missing,
        // instead of returning null.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // The debouncing listener ignores clicks that arrive before the previous click has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rvForwardList = Utils.findRequiredViewAsType(source, R.id.rv_forward_list, "field 'rvForwardList'", RecyclerView.class);
        target.toggleAllowwReview = Utils.findRequiredViewAsType(source, R.id.toggle_allow_review, "field 'toggleAllowwReview'", SwitchButton.class);
        target.toggleAllowwEdit = Utils.findRequiredViewAsType(source, R.id.toggle_allow_edit, "field 'toggleAllowwEdit'", SwitchButton.class);
        target.toggleAllowwDownload = Utils.findRequiredViewAsType(source, R.id.toggle_allow_download, "field 'toggleAllowwDownload'", SwitchButton.class);
        target.etNotificationsContent = Utils.findRequiredViewAsType(source, R.id.forward_files_notifications_content, "field 'etNotificationsContent'", EditText.class);
        target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRight = null;
        target.rvForwardList = null;
        target.toggleAllowwReview = null;
        target.toggleAllowwEdit = null;
        target.toggleAllowwDownload = null;
        target.etNotificationsContent = null;
        target.ivFileType = null;
        target.tvFileName = null;

        // Removing the listeners drops the views' references to the activity held by the anonymous
        // listener classes.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
