/*
 * Looks up the fragment's refresh layout, progress bar and recycler view by id in the given root
 * view and assigns them to its fields, and unbind clears those fields again.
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

public class NotificationDetailReceiveFragment_ViewBinding implements Unbinder {
  private NotificationDetailReceiveFragment target;

  @UiThread
  public NotificationDetailReceiveFragment_ViewBinding(NotificationDetailReceiveFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDetailReceiveFragment target = this.target;
    // A second unbind throws, because the first call sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released while the fragment object lives on.
    target.smartRefreshLayout = null;
    target.progressBar = null;
    target.rvCommon = null;
  }
}
