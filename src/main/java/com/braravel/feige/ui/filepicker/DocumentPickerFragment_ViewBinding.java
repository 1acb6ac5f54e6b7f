/*
 * Binds the fragment's RecyclerView and ProgressBar from the given root view at construction and
 * sets both fields to null on unbind, where a second call throws IllegalStateException. loadData
 * uses both views, so this binding must run before it.
 */
package com.braravel.feige.ui.filepicker;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class DocumentPickerFragment_ViewBinding implements Unbinder {
  private DocumentPickerFragment target;

  /**
   * There is no single-argument form; the caller supplies the fragment's root view as source.
   */
  @UiThread
  public DocumentPickerFragment_ViewBinding(DocumentPickerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_file_picker, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_file_pick, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
