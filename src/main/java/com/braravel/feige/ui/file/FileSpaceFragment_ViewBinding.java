/*
 * Binds FileSpaceFragment's file list, refresh layout, storage-usage views and the bottom bar of
 * multi-file actions. Four rows in that bar (download, copy, delete, move) are stored on the
 * fragment and also wired to its one onClick handler, which tells them apart by the clicked view.
 * This class keeps its own references to those rows, so unbind can remove their listeners after it
 * has nulled the fragment's fields. The only constructor takes the inflated root, and unbind may
 * run once.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FileSpaceFragment_ViewBinding implements Unbinder {
  private FileSpaceFragment target;

  /**
   * Kept apart from target.llMultiDownload so the listener can still be removed after the
   * fragment's fields are cleared.
   */
  private View llMultiDownloadView;

  private View llMultiCopyView;

  private View llMultiDeleteView;

  private View llMultiMoveView;

  /**
   * Every lookup is required, so a layout without any of these ids makes construction throw. A
   * change to the layout needs matching changes here.
   */
  @UiThread
  public FileSpaceFragment_ViewBinding(final FileSpaceFragment target, View source) {
    this.target = target;

    View view;
    target.rvFileSpace = Utils.findRequiredViewAsType(source, R.id.rv_file_space, "field 'rvFileSpace'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    // The description string appears in the failure message and names both the field and the
    // onClick binding.
    view = Utils.findRequiredView(source, R.id.ll_multi_download, "field 'llMultiDownload' and method 'onClick'");
    target.llMultiDownload = Utils.castView(view, R.id.ll_multi_download, "field 'llMultiDownload'", LinearLayout.class);
    llMultiDownloadView = view;
    // The debounced listener drops taps that come too soon after an earlier one before it forwards
    // the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_copy, "field 'llMultiCopy' and method 'onClick'");
    target.llMultiCopy = Utils.castView(view, R.id.ll_multi_copy, "field 'llMultiCopy'", LinearLayout.class);
    llMultiCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_delete, "field 'llMultiDelete' and method 'onClick'");
    target.llMultiDelete = Utils.castView(view, R.id.ll_multi_delete, "field 'llMultiDelete'", LinearLayout.class);
    llMultiDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_move, "field 'llMultiMove' and method 'onClick'");
    target.llMultiMove = Utils.castView(view, R.id.ll_multi_move, "field 'llMultiMove'", LinearLayout.class);
    llMultiMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bar container and its labels are bound without listeners. Only the four rows above react
    // to clicks.
    target.llBottomOperate = Utils.findRequiredViewAsType(source, R.id.ll_bottom_file_operate, "field 'llBottomOperate'", LinearLayout.class);
    target.tvMultiDownload = Utils.findRequiredViewAsType(source, R.id.tv_multi_download, "field 'tvMultiDownload'", TextView.class);
    target.tvMultiCopy = Utils.findRequiredViewAsType(source, R.id.tv_multi_copy, "field 'tvMultiCopy'", TextView.class);
    // The fragment's field really is named getTvMultiMove. Renaming it there also requires
    // renaming it here and in unbind.
    target.getTvMultiMove = Utils.findRequiredViewAsType(source, R.id.tv_multi_move, "field 'getTvMultiMove'", TextView.class);
    target.tvMultiDelete = Utils.findRequiredViewAsType(source, R.id.tv_multi_delete, "field 'tvMultiDelete'", TextView.class);
    target.tvSpaceStorageCapacity = Utils.findRequiredViewAsType(source, R.id.tv_space_storage_capacity, "field 'tvSpaceStorageCapacity'", TextView.class);
    // The id pb_storage_usage is bound to spaceProgressBar, so the id and the field name differ
    // here. Match them by id.
    target.spaceProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_storage_usage, "field 'spaceProgressBar'", ProgressBar.class);
    target.rlSpaceUsage = Utils.findRequiredViewAsType(source, R.id.rl_space_usage, "field 'rlSpaceUsage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSpaceFragment target = this.target;
    // The first unbind cleared target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFileSpace = null;
    target.smartLayout = null;
    target.llMultiDownload = null;
    target.llMultiCopy = null;
    target.llMultiDelete = null;
    target.llMultiMove = null;
    target.llBottomOperate = null;
    target.tvMultiDownload = null;
    target.tvMultiCopy = null;
    target.getTvMultiMove = null;
    target.tvMultiDelete = null;
    target.tvSpaceStorageCapacity = null;
    target.spaceProgressBar = null;
    target.rlSpaceUsage = null;

    // These are this class's own view references, which stay set until each is cleared here, even
    // though the fragment's fields were already nulled.
    llMultiDownloadView.setOnClickListener(null);
    llMultiDownloadView = null;
    llMultiCopyView.setOnClickListener(null);
    llMultiCopyView = null;
    llMultiDeleteView.setOnClickListener(null);
    llMultiDeleteView = null;
    llMultiMoveView.setOnClickListener(null);
    llMultiMoveView = null;
  }
}
