/*
 * ButterKnife view binding for NotificationFileReceiveFragment. The constructor finds three
 * required views by id in the given root and stores them in the fragment's public fields. unbind
 * nulls those fields and its own target reference.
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

public class NotificationFileReceiveFragment_ViewBinding implements Unbinder {
  private NotificationFileReceiveFragment target;

  @UiThread
  public NotificationFileReceiveFragment_ViewBinding(NotificationFileReceiveFragment target,
      View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFileReceiveFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.progressBar = null;
    target.rvCommon = null;
  }
}
