/*
 * Binds an AudioFilePickerFragment's list and progress bar to views found by id under a given
 * root, and clears those fields on unbind.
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

public class AudioFilePickerFragment_ViewBinding implements Unbinder {
  private AudioFilePickerFragment target;

  @UiThread
  public AudioFilePickerFragment_ViewBinding(AudioFilePickerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or if the view is not of the
    // expected class.
    target.rv_file_picker = Utils.findRequiredViewAsType(source, R.id.rv_file_picker, "field 'rv_file_picker'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_file_pick, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFilePickerFragment target = this.target;
    // target is nulled first, so a second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_file_picker = null;
    target.progressBar = null;
  }
}
