/*
 * Connects MeFragment's annotated view fields and its OnClick handler to a view tree. The
 * constructor looks up each required view by id in the given root, casts it to the field's type
 * and stores it on the fragment. For each clickable row it installs a listener that forwards to
 * MeFragment.OnClick, and it keeps that view so unbind can detach the listener. unbind clears the
 * fields and listeners and may run only once per binding.
 */
package com.braravel.feige.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; nulled by unbind so a repeated unbind is detected.
   */
  private MeFragment target;

  /**
   * Each of these keeps a view that received a click listener so unbind can remove it; views
   * without a click handler are not kept.
   */
  private View view7f090168;

  private View view7f09021a;

  private View view7f090214;

  private View view7f09020f;

  private View view7f09020c;

  private View view7f09020e;

  private View view7f090210;

  private View view7f0901ff;

  private View view7f090203;

  private View view7f090204;

  private View view7f090206;

  /**
   * Lookups search source, the root view; findRequiredView throws IllegalStateException when an id
   * is missing, and the quoted text names the field or method in that error. The cast variants
   * also check the view's class.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for each clickable row: looked up, cast into the field if there is one, stored, then
    // given its listener.
    View view;
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvUserAccount'", TextView.class);
    target.tvUserStorageCapacity = Utils.findRequiredViewAsType(source, R.id.tv_user_storage_capacity, "field 'tvUserStorageCapacity'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_storage_usage, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_exit, "field 'llExit' and method 'OnClick'");
    target.llExit = Utils.castView(view, R.id.ll_exit, "field 'llExit'", LinearLayout.class);
    view7f090168 = view;
    // DebouncingOnClickListener ignores clicks while an earlier click on any debounced view is
    // still being handled in the same main-thread pass, so a double tap on logout calls OnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'rlCheckUpdate' and method 'OnClick'");
    target.rlCheckUpdate = Utils.castView(view, R.id.rl_update, "field 'rlCheckUpdate'", RelativeLayout.class);
    view7f09021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvClearPreviewCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_preview_cache, "field 'tvClearPreviewCache'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_username, "field 'tvUserName'", TextView.class);
    target.tvClearDownloadFiles = Utils.findRequiredViewAsType(source, R.id.tv_clear_download_files, "field 'tvClearDownloadFiles'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_recycler_bin, "field 'rlRecycleBin' and method 'OnClick'");
    target.rlRecycleBin = Utils.castView(view, R.id.rl_recycler_bin, "field 'rlRecycleBin'", RelativeLayout.class);
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_share, "field 'rlMyShare' and method 'OnClick'");
    target.rlMyShare = Utils.castView(view, R.id.rl_my_share, "field 'rlMyShare'", RelativeLayout.class);
    view7f09020f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'ivRedDot'", ImageView.class);
    // The fragment declares this field as a plain View, so no cast is applied.
    target.ivNotificationMsgDot = Utils.findRequiredView(source, R.id.iv_notification_msg_dot, "field 'ivNotificationMsgDot'");
    view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "field 'rlModifyPwd' and method 'OnClick'");
    target.rlModifyPwd = Utils.castView(view, R.id.rl_modify_pwd, "field 'rlModifyPwd'", RelativeLayout.class);
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These rows have no field in the fragment; only their click listener is set.
    view = Utils.findRequiredView(source, R.id.rl_my_dispense, "method 'OnClick'");
    view7f09020e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notification, "method 'OnClick'");
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'OnClick'");
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_download_files, "method 'OnClick'");
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_preview_cache, "method 'OnClick'");
    view7f090204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_custom_upload_suffix, "method 'OnClick'");
    view7f090206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before anything else, so a second call fails with
    // IllegalStateException instead of running twice; @CallSuper requires overriding versions to
    // call this one.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding them.
    target.ivUserHeader = null;
    target.tvUserAccount = null;
    target.tvUserStorageCapacity = null;
    target.progressBar = null;
    target.llExit = null;
    target.rlCheckUpdate = null;
    target.tvClearPreviewCache = null;
    target.tvUserName = null;
    target.tvClearDownloadFiles = null;
    target.rlRecycleBin = null;
    target.rlMyShare = null;
    target.tvCurrentVersion = null;
    target.tvTitle = null;
    target.ivRedDot = null;
    target.ivNotificationMsgDot = null;
    target.rlModifyPwd = null;

    // Each anonymous listener captures the fragment, so removing the listeners drops those
    // references too.
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f09021a.setOnClickListener(null);
    view7f09021a = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f09020f.setOnClickListener(null);
    view7f09020f = null;
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
    view7f09020e.setOnClickListener(null);
    view7f09020e = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
  }
}
