/*
 * Binds the two RecyclerViews of FileSortDialogFragment under the given root and clears them in
 * unbind. Construction throws if either id is missing, and a second unbind throws too.
 */
package com.braravel.feige.ui.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class FileSortDialogFragment_ViewBinding implements Unbinder {
  private FileSortDialogFragment target;

  @UiThread
  public FileSortDialogFragment_ViewBinding(FileSortDialogFragment target, View source) {
    this.target = target;

    target.recyclerViewSort = Utils.findRequiredViewAsType(source, R.id.rv_file_sort, "field 'recyclerViewSort'", RecyclerView.class);
    target.recyclerViewStyle = Utils.findRequiredViewAsType(source, R.id.rv_file_style, "field 'recyclerViewStyle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSortDialogFragment target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSort = null;
    target.recyclerViewStyle = null;
  }
}
