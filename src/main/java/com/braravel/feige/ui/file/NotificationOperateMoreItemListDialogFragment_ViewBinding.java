/*
 * Connects the fragment's four @BindView fields (the icon, the name, and the download and
 * forward-save rows) to views in the inflated layout, and clears them again. Each lookup fails if
 * its id is missing from the source view or has another type, so the layout must contain all four.
 * After unbind sets every field to null, onPermissionCheck and initFileType can no longer be used.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class NotificationOperateMoreItemListDialogFragment_ViewBinding implements Unbinder {
  private NotificationOperateMoreItemListDialogFragment target;

  @UiThread
  public NotificationOperateMoreItemListDialogFragment_ViewBinding(
      NotificationOperateMoreItemListDialogFragment target, View source) {
    this.target = target;

    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.llOperateDownload = Utils.findRequiredViewAsType(source, R.id.ll_operate_download, "field 'llOperateDownload'", LinearLayoutCompat.class);
    target.llOperateForwardSave = Utils.findRequiredViewAsType(source, R.id.ll_operate_forward_save, "field 'llOperateForwardSave'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationOperateMoreItemListDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileType = null;
    target.tvFileName = null;
    target.llOperateDownload = null;
    target.llOperateForwardSave = null;
  }
}
