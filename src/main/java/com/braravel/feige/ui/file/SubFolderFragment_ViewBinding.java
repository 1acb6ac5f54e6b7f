/*
 * Connects SubFolderFragment's two @BindView fields to views in its inflated layout and later
 * clears them. The constructor looks up each id and fails if a view is missing or of the wrong
 * type. unbind nulls both fields and may be called only once.
 */
package com.braravel.feige.ui.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubFolderFragment_ViewBinding implements Unbinder {
  private SubFolderFragment target;

  @UiThread
  public SubFolderFragment_ViewBinding(SubFolderFragment target, View source) {
    this.target = target;

    target.rvSubFolder = Utils.findRequiredViewAsType(source, R.id.rv_space_list, "field 'rvSubFolder'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubFolderFragment target = this.target;
    // The first unbind sets target to null, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSubFolder = null;
    target.smartRefreshLayout = null;
  }
}
