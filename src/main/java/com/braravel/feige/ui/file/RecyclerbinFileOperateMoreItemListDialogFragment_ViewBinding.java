/*
 * Finds four required views in the source view and assigns them to the target fragment's fields:
 * an image, a text view and two LinearLayoutCompat rows. The binding holds the target until
 * unbind, which clears both the held reference and the four fields.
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

public class RecyclerbinFileOperateMoreItemListDialogFragment_ViewBinding implements Unbinder {
  private RecyclerbinFileOperateMoreItemListDialogFragment target;

  @UiThread
  public RecyclerbinFileOperateMoreItemListDialogFragment_ViewBinding(
      RecyclerbinFileOperateMoreItemListDialogFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view has another type, and
    // the quoted field name appears in that error.
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.llOperateRestorer = Utils.findRequiredViewAsType(source, R.id.ll_operate_restore, "field 'llOperateRestorer'", LinearLayoutCompat.class);
    target.llOperateDeleter = Utils.findRequiredViewAsType(source, R.id.ll_operate_delete, "field 'llOperateDeleter'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerbinFileOperateMoreItemListDialogFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileType = null;
    target.tvFileName = null;
    target.llOperateRestorer = null;
    target.llOperateDeleter = null;
  }
}
