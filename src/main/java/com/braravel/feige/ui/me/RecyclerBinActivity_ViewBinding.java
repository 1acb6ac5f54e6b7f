/*
 * Binds the recycle-bin screen's views to fields of RecyclerBinActivity and routes six clickable
 * views to its single onClick method. The constructor looks up each id under the source view,
 * casting where the activity keeps a field, and adds a debouncing click listener that forwards the
 * clicked view. The private view fields exist only so unbind can later detach those listeners.
 * unbind must run once: it nulls the activity's fields, then removes every listener it added.
 */
package com.braravel.feige.ui.me;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecyclerBinActivity_ViewBinding implements Unbinder {
  private RecyclerBinActivity target;

  /**
   * Each of these six references is kept only for unbind, because three of the clickable views
   * have no field on the activity.
   */
  private View ivRightView;

  private View tvCancelView;

  private View tvCheckAllView;

  private View ivBackView;

  private View llMultiRestoreView;

  private View llMultiDeleteView;

  @UiThread
  public RecyclerBinActivity_ViewBinding(RecyclerBinActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclerBinActivity_ViewBinding(final RecyclerBinActivity target, View source) {
    this.target = target;

    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    View view;
    // The description text is used only in the error thrown when the id is absent or the cast
    // fails.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // The debouncing listener lets one click through and drops rapid repeats. Every listener here
    // forwards the clicked view to the same target.onClick, which must tell the views apart
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onClick'");
    target.tvCheckAll = Utils.castView(view, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
    tvCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etRecyclerSearch = Utils.findRequiredViewAsType(source, R.id.et_recycler_search, "field 'etRecyclerSearch'", EditText.class);
    // Back, restore and delete are bound for clicks only, so no cast is done and nothing is
    // assigned on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_restore, "method 'onClick'");
    llMultiRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_delete, "method 'onClick'");
    llMultiDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind throws
    // instead of running twice.
    RecyclerBinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonBack = null;
    target.ivRight = null;
    target.smartLayout = null;
    target.rvCommon = null;
    target.tvCancel = null;
    target.tvCheckAll = null;
    target.etRecyclerSearch = null;

    // Listeners are removed from the stored views because the anonymous listeners hold the
    // activity, and the views may outlive it.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvCheckAllView.setOnClickListener(null);
    tvCheckAllView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llMultiRestoreView.setOnClickListener(null);
    llMultiRestoreView = null;
    llMultiDeleteView.setOnClickListener(null);
    llMultiDeleteView = null;
  }
}
