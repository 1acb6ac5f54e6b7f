/*
 * Connects the fragment's two @BindView fields to views in the inflated layout, and clears them
 * again. The constructor looks up iv_file_type and tv_file_name in the source view and fails if
 * either one is missing or has the wrong type; unbind sets both fields back to null.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class MyShareFileOperateMoreItemListDialogFragment_ViewBinding implements Unbinder {
  private MyShareFileOperateMoreItemListDialogFragment target;

  @UiThread
  public MyShareFileOperateMoreItemListDialogFragment_ViewBinding(
      MyShareFileOperateMoreItemListDialogFragment target, View source) {
    this.target = target;

    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShareFileOperateMoreItemListDialogFragment target = this.target;
    // Clearing target first makes any second unbind throw instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileType = null;
    target.tvFileName = null;
  }
}
