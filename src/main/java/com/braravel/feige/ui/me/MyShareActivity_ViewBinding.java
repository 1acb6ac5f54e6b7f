/*
 * Binds MyShareActivity's views by id and routes their clicks to its onClick, then releases both
 * on unbind. The constructor looks up each required view under the source view (the window's decor
 * view by default), assigns the six annotated fields and installs debounced click listeners on six
 * views. unbind clears those fields, detaches every listener and drops its own references. The
 * target reference doubles as the bound flag, so unbind can succeed only once per binding.
 */
package com.braravel.feige.ui.me;

import android.view.View;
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

public class MyShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which makes any later unbind throw.
   */
  private MyShareActivity target;

  /**
   * Views kept only so unbind can remove the click listeners installed on them.
   */
  private View ivRightView;
  private View tvCancelView;
  private View tvCheckAllView;
  private View ivBackView;
  private View llMultiRestoreView;
  private View llMultiDeleteView;

  @UiThread
  public MyShareActivity_ViewBinding(MyShareActivity target) {
    // Uses the decor view as lookup root, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShareActivity_ViewBinding(final MyShareActivity target, View source) {
    this.target = target;

    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    View view;
    // iv_right is both a field and a click target, so it is found once, cast for the field and
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the activity's
    // single onClick, which tells views apart by id.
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
    // iv_back, ll_multi_restore and ll_multi_delete get no field and are bound only for clicks.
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
    MyShareActivity target = this.target;
    // Clearing the target first means a repeated call finds it null and throws instead of touching
    // the activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonBack = null;
    target.ivRight = null;
    target.smartLayout = null;
    target.rvCommon = null;
    target.tvCancel = null;
    target.tvCheckAll = null;

    // Listeners are removed as well as fields nulled, so the views stop holding callbacks that
    // reference the activity.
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
