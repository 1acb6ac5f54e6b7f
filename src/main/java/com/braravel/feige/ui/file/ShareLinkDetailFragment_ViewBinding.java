/*
 * Binds the fragment's view fields and routes clicks from six views into the fragment's onClick,
 * then undoes all of it in unbind. The constructor finds each view by id with required lookups,
 * writes the typed ones onto the fragment, and keeps every clickable view in its own field so
 * unbind can detach its listener. The fragment's single onClick tells the sources apart by view
 * id. unbind works once: it clears target first, so a second call throws.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class ShareLinkDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private ShareLinkDetailFragment target;

  /**
   * These six fields are kept only so unbind can remove their click listeners.
   */
  private View downloadTimesView;

  private View cancelCodeView;

  private View cancelView;

  private View shareView;

  private View datePickerIconView;

  private View pickDateView;

  @UiThread
  public ShareLinkDetailFragment_ViewBinding(final ShareLinkDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvShareContent = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tvShareContent'", TextView.class);
    target.etShareCode = Utils.findRequiredViewAsType(source, R.id.et_file_code, "field 'etShareCode'", EditText.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.et_file_link_expire_time, "field 'tvExpireTime'", TextView.class);
    // tvDownloadTimes is both a bound field and a click source, so it is found once and then cast,
    // and that one View serves both roles.
    view = Utils.findRequiredView(source, R.id.tv_file_link_download_times, "field 'tvDownloadTimes' and method 'onClick'");
    target.tvDownloadTimes = Utils.castView(view, R.id.tv_file_link_download_times, "field 'tvDownloadTimes'", TextView.class);
    downloadTimesView = view;
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, and each click is
    // forwarded to target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toggleButtonLatestVersion = Utils.findRequiredViewAsType(source, R.id.toggle_latest_version, "field 'toggleButtonLatestVersion'", ToggleButton.class);
    target.toggleButtonCanDownload = Utils.findRequiredViewAsType(source, R.id.toggle_can_download, "field 'toggleButtonCanDownload'", ToggleButton.class);
    target.toggleButtonCanPreview = Utils.findRequiredViewAsType(source, R.id.toggle_can_preview, "field 'toggleButtonCanPreview'", ToggleButton.class);
    // The remaining five click sources are not stored on the fragment, only held here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel_code, "method 'onClick'");
    cancelCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_picker, "method 'onClick'");
    datePickerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pick_date, "method 'onClick'");
    pickDateView = view;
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
    ShareLinkDetailFragment target = this.target;
    // Guards against a second unbind, which would otherwise find every view field already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so it no longer points at the old view tree.
    target.tvShareContent = null;
    target.etShareCode = null;
    target.tvExpireTime = null;
    target.tvDownloadTimes = null;
    target.toggleButtonLatestVersion = null;
    target.toggleButtonCanDownload = null;
    target.toggleButtonCanPreview = null;

    // Removing each listener drops the anonymous listener, and with it the captured target, from
    // the view.
    downloadTimesView.setOnClickListener(null);
    downloadTimesView = null;
    cancelCodeView.setOnClickListener(null);
    cancelCodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    datePickerIconView.setOnClickListener(null);
    datePickerIconView = null;
    pickDateView.setOnClickListener(null);
    pickDateView = null;
  }
}
