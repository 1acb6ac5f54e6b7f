/*
 * Copies three views from a fragment's inflated layout into the fragment's fields, and clears them
 * again on unbind. Each lookup fails at once if the id is missing or the view has the wrong class.
 * unbind nulls its own target before the fields, so a second call hits the state check and throws
 * instead of clearing twice.
 */
package com.braravel.feige.ui.me;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NotificationSystemFragment_ViewBinding implements Unbinder {
  private NotificationSystemFragment target;

  @UiThread
  public NotificationSystemFragment_ViewBinding(NotificationSystemFragment target, View source) {
    this.target = target;

    // There is no constructor that takes only the target, so the caller must pass the fragment's
    // root view as source.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSystemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.progressBar = null;
    target.rvCommon = null;
  }
}
