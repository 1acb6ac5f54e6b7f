/*
 * Binds FileMoreHistoryFragment's title, list, refresh layout, file name and type icon fields to
 * views in its layout, and sends clicks on iv_back to onClickView through a debouncing listener.
 * The constructor throws if source lacks any required id. unbind nulls those fields and detaches
 * the back listener, and calling it twice throws IllegalStateException.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FileMoreHistoryFragment_ViewBinding implements Unbinder {
  private FileMoreHistoryFragment target;

  /**
   * Kept only so unbind can remove the listener; iv_back has no field on the fragment.
   */
  private View backClickView;

  @UiThread
  public FileMoreHistoryFragment_ViewBinding(final FileMoreHistoryFragment target, View source) {
    this.target = target;

    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rvFileHistory = Utils.findRequiredViewAsType(source, R.id.rv_file_history, "field 'rvFileHistory'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    // If the layout lacks iv_back, findRequiredView fails with the quoted method description.
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileMoreHistoryFragment target = this.target;
    // The target field doubles as the bound flag, so a second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonBack = null;
    target.ivRight = null;
    target.rvFileHistory = null;
    target.smartLayout = null;
    target.tvFileName = null;
    target.ivFileType = null;

    // Removing the listener drops its reference to the fragment, which it reaches through
    // target.onClickView.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
