/*
 * Finds four required views in the source view and assigns them to SelectUploadSpaceFragment's
 * fields. Unlike RenameDialogFragment's binding, it registers no click listeners, so unbind only
 * has to null the held target and the four fields. Each view must exist with the expected type, or
 * the constructor fails.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class SelectUploadSpaceFragment_ViewBinding implements Unbinder {
  private SelectUploadSpaceFragment target;

  @UiThread
  public SelectUploadSpaceFragment_ViewBinding(SelectUploadSpaceFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view is not the given type.
    // The quoted field name is used in that error.
    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlPickerTitle = Utils.findRequiredViewAsType(source, R.id.rl_picker_title, "field 'rlPickerTitle'", RelativeLayout.class);
    target.tvReturnBack = Utils.findRequiredViewAsType(source, R.id.tv_return_back, "field 'tvReturnBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUploadSpaceFragment target = this.target;
    // Calling unbind twice fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views from the released layout.
    target.tvCommonBack = null;
    target.tvRight = null;
    target.rlPickerTitle = null;
    target.tvReturnBack = null;
  }
}
