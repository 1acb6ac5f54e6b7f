/*
 * Connects SpaceListPersonalAndSpaceFragment's rvSpaceList through the rv_space_list id. The id is
 * the same as in SpaceListFragment because both inflate the same layout. unbind clears the target
 * before nulling the field, so a repeated call throws.
 */
package com.braravel.feige.ui.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class SpaceListPersonalAndSpaceFragment_ViewBinding implements Unbinder {
  private SpaceListPersonalAndSpaceFragment target;

  @UiThread
  public SpaceListPersonalAndSpaceFragment_ViewBinding(SpaceListPersonalAndSpaceFragment target,
      View source) {
    this.target = target;

    target.rvSpaceList = Utils.findRequiredViewAsType(source, R.id.rv_space_list, "field 'rvSpaceList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceListPersonalAndSpaceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSpaceList = null;
  }
}
