/*
 * Binds FolderFragment's view fields to the views in its inflated layout and sends clicks on
 * eleven of those views to the fragment's single onClickView handler. The constructor has to run
 * on the UI thread with the layout's root as source. Each lookup fails at once if an id is missing
 * or the view has an unexpected type, so a layout change shows up when the binding is built. Each
 * clickable view is also kept in a private field so that unbind can detach its listener. unbind
 * nulls every bound field and may run only once.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FolderFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null here to detect a second
   * call.
   */
  private FolderFragment target;

  /**
   * These view fields exist only so unbind can remove the click listeners; the fragment reads the
   * same views through its own fields where it has them.
   */
  private View searchView;

  private View multiDownloadView;

  private View multiCopyView;

  private View multiDeleteView;

  private View multiMoveView;

  private View checkAllView;

  /**
   * The back, sort, screen, edit and cancel views have no field on the fragment; they are looked
   * up only to attach a click listener.
   */
  private View backView;

  private View fileSortView;

  private View fileScreenView;

  private View fileEditView;

  private View cancelView;

  @UiThread
  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is absent from
    // source, and the quoted description goes into that message.
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'rvFolder'", RecyclerView.class);
    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    // Views that are both a field and a click target are found once, then cast and wired
    // separately, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClickView'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayoutCompat.class);
    searchView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClickView with the clicked view, so the fragment must
        // tell the views apart by their ids.
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_download, "field 'llMultiDownload' and method 'onClickView'");
    target.llMultiDownload = Utils.castView(view, R.id.ll_multi_download, "field 'llMultiDownload'", LinearLayout.class);
    multiDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_copy, "field 'llMultiCopy' and method 'onClickView'");
    target.llMultiCopy = Utils.castView(view, R.id.ll_multi_copy, "field 'llMultiCopy'", LinearLayout.class);
    multiCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_delete, "field 'llMultiDelete' and method 'onClickView'");
    target.llMultiDelete = Utils.castView(view, R.id.ll_multi_delete, "field 'llMultiDelete'", LinearLayout.class);
    multiDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_multi_move, "field 'llMultiMove' and method 'onClickView'");
    target.llMultiMove = Utils.castView(view, R.id.ll_multi_move, "field 'llMultiMove'", LinearLayout.class);
    multiMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // These views are only read or shown and hidden by the fragment, so they are bound without a
    // click listener.
    target.llBottomOperate = Utils.findRequiredViewAsType(source, R.id.ll_bottom_file_operate, "field 'llBottomOperate'", LinearLayout.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.rlMultiOperate = Utils.findRequiredViewAsType(source, R.id.rl_multi_operaate, "field 'rlMultiOperate'", RelativeLayout.class);
    target.rlSpaceTitle = Utils.findRequiredViewAsType(source, R.id.rl_folder_title, "field 'rlSpaceTitle'", RelativeLayout.class);
    target.tvMultiDownload = Utils.findRequiredViewAsType(source, R.id.tv_multi_download, "field 'tvMultiDownload'", TextView.class);
    target.tvMultiCopy = Utils.findRequiredViewAsType(source, R.id.tv_multi_copy, "field 'tvMultiCopy'", TextView.class);
    // The field name getTvMultiMove is kept exactly as declared on FolderFragment; renaming either
    // side breaks the binding.
    target.getTvMultiMove = Utils.findRequiredViewAsType(source, R.id.tv_multi_move, "field 'getTvMultiMove'", TextView.class);
    target.tvMultiDelete = Utils.findRequiredViewAsType(source, R.id.tv_multi_delete, "field 'tvMultiDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onClickView'");
    target.tvCheckAll = Utils.castView(view, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Only the click matters here, so the view is not cast and the message mentions just the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_sort, "method 'onClickView'");
    fileSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_screen, "method 'onClickView'");
    fileScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_edit, "method 'onClickView'");
    fileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickView'");
    cancelView = view;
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
    FolderFragment target = this.target;
    // A second unbind, or one after a failed construction, throws here instead of dereferencing
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later call fails at the check above.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // instance lives on.
    target.rvFolder = null;
    target.tvCommonBack = null;
    target.llSearch = null;
    target.llMultiDownload = null;
    target.llMultiCopy = null;
    target.llMultiDelete = null;
    target.llMultiMove = null;
    target.llBottomOperate = null;
    target.smartLayout = null;
    target.rlMultiOperate = null;
    target.rlSpaceTitle = null;
    target.tvMultiDownload = null;
    target.tvMultiCopy = null;
    target.getTvMultiMove = null;
    target.tvMultiDelete = null;
    target.tvCheckAll = null;

    // Removing each listener drops the anonymous callbacks, which capture target, from the views.
    // Every stored view is non-null here because the constructor would have thrown otherwise.
    searchView.setOnClickListener(null);
    searchView = null;
    multiDownloadView.setOnClickListener(null);
    multiDownloadView = null;
    multiCopyView.setOnClickListener(null);
    multiCopyView = null;
    multiDeleteView.setOnClickListener(null);
    multiDeleteView = null;
    multiMoveView.setOnClickListener(null);
    multiMoveView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    fileSortView.setOnClickListener(null);
    fileSortView = null;
    fileScreenView.setOnClickListener(null);
    fileScreenView = null;
    fileEditView.setOnClickListener(null);
    fileEditView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
