/*
 * Binds three views from a layout into fields of a LatestAndCollectFragment and clears them again.
 * The constructor must run before unbind, which nulls those same fields.
 */
package com.braravel.feige.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.EditTextWithDel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LatestAndCollectFragment_ViewBinding implements Unbinder {
  private LatestAndCollectFragment target;

  @UiThread
  public LatestAndCollectFragment_ViewBinding(LatestAndCollectFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view is not
    // of the requested type.
    target.rvLatestAndCollect = Utils.findRequiredViewAsType(source, R.id.rv_latest_and_collect, "field 'rvLatestAndCollect'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.etRecyclerSearch = Utils.findRequiredViewAsType(source, R.id.et_recycler_search, "field 'etRecyclerSearch'", EditTextWithDel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestAndCollectFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means the binding no longer holds the
    // fragment after unbind.
    this.target = null;

    target.rvLatestAndCollect = null;
    target.smartRefreshLayout = null;
    target.etRecyclerSearch = null;
  }
}
