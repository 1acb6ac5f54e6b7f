/*
 * Connects SpaceListFragment's rvSpaceList to the RecyclerView with id rv_space_list and nulls the
 * field on unbind. A missing or differently typed view makes the constructor throw. Because the
 * target reference is cleared first, a second unbind throws too.
 */
package com.braravel.feige.ui.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class SpaceListFragment_ViewBinding implements Unbinder {
  private SpaceListFragment target;

  @UiThread
  public SpaceListFragment_ViewBinding(SpaceListFragment target, View source) {
    this.target = target;

    target.rvSpaceList = Utils.findRequiredViewAsType(source, R.id.rv_space_list, "field 'rvSpaceList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSpaceList = null;
  }
}
