/*
 * Used once per fragment view: the constructor fills the ten view fields on
 * CreateShareLinkDialogFragment and registers the click listeners, and unbind() later reverses
 * that work. Each lookup fails fast with an IllegalStateException quoting its description string
 * if the id is missing or the view has the wrong type, so a layout change shows up as soon as the
 * dialog binds. The eight listener views are also stored here, not on the fragment, because
 * unbind() needs them to detach the listeners. Both methods are marked @UiThread or @CallSuper and
 * touch views, so they belong on the main thread.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.EditText;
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

/**
 * Binds the share-link dialog's views into the fragment's fields and routes eight clickable views
 * to target.onClick. unbind() undoes both and may run only once.
 */
public class CreateShareLinkDialogFragment_ViewBinding implements Unbinder {
  /**
   * Acts as the "still bound" flag: unbind() sets it to null, and a second unbind() sees null and
   * throws.
   */
  private CreateShareLinkDialogFragment target;

  /**
   * Holds the clickable views only so unbind() can remove their listeners. tvDownloadTimes is both
   * a fragment field and one of these views.
   */
  private View downloadTimesView;

  private View closeView;

  private View cancelView;

  private View shareView;

  private View datePickerView;

  private View pickDateView;

  private View downloadTimesLimitView;

  private View cancelCodeView;

  /**
   * Order of lookups does not matter for correctness. Any missing or mistyped view aborts the
   * whole bind with an IllegalStateException before the fragment is fully set up.
   */
  @UiThread
  public CreateShareLinkDialogFragment_ViewBinding(final CreateShareLinkDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvShareContent = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tvShareContent'", TextView.class);
    target.etShareCode = Utils.findRequiredViewAsType(source, R.id.et_file_code, "field 'etShareCode'", EditText.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.et_file_link_expire_time, "field 'tvExpireTime'", TextView.class);
    // One lookup serves both roles: the raw View keeps the listener, and castView checks that the
    // same view is a TextView before storing it on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_file_link_download_times, "field 'tvDownloadTimes' and method 'onClick'");
    target.tvDownloadTimes = Utils.castView(view, R.id.tv_file_link_download_times, "field 'tvDownloadTimes'", TextView.class);
    downloadTimesView = view;
    // The debouncing listener drops rapid repeat taps. Every listener here forwards the tapped
    // view itself, so target.onClick has to tell the eight sources apart from that argument.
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
    target.llDownloadTimes = Utils.findRequiredViewAsType(source, R.id.ll_download_times, "field 'llDownloadTimes'", LinearLayoutCompat.class);
    target.llSecureCode = Utils.findRequiredViewAsType(source, R.id.ll_secure_code, "field 'llSecureCode'", LinearLayout.class);
    // The remaining seven views get listeners but no fragment field, which matches their "method
    // 'onClick'" descriptions.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_picker, "method 'onClick'");
    datePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pick_date, "method 'onClick'");
    pickDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_times_limit, "method 'onClick'");
    downloadTimesLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_code, "method 'onClick'");
    cancelCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The guard and the early null both run before any field is touched. A repeated call throws
   * without changing anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateShareLinkDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views that belong to the old layout.
    target.tvShareContent = null;
    target.etShareCode = null;
    target.tvExpireTime = null;
    target.tvDownloadTimes = null;
    target.toggleButtonLatestVersion = null;
    target.toggleButtonCanDownload = null;
    target.toggleButtonCanPreview = null;
    target.toggleSecurityCode = null;
    target.llDownloadTimes = null;
    target.llSecureCode = null;

    // Each anonymous listener captures target, so detaching the listeners stops these views from
    // keeping the fragment reachable. The listener is cleared before the reference is dropped,
    // because afterwards the view could no longer be reached.
    downloadTimesView.setOnClickListener(null);
    downloadTimesView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    datePickerView.setOnClickListener(null);
    datePickerView = null;
    pickDateView.setOnClickListener(null);
    pickDateView = null;
    downloadTimesLimitView.setOnClickListener(null);
    downloadTimesLimitView = null;
    cancelCodeView.setOnClickListener(null);
    cancelCodeView = null;
  }
}
