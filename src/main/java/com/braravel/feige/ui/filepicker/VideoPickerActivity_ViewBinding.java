/*
 * Binds the views of a video picker screen to fields of VideoPickerActivity and sends clicks on
 * four views to its onClick method, using ButterKnife helpers. The constructor looks up each view
 * by id under a source view, casts it where the field has a specific type, and keeps its own
 * reference to every clickable view. unbind must follow exactly once. It nulls the activity's
 * fields and detaches the click listeners. A second call throws IllegalStateException because
 * target is already null.
 */
package com.braravel.feige.ui.filepicker;

import android.view.View;
import android.widget.Button;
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

public class VideoPickerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private VideoPickerActivity target;

  /**
   * Each view* field keeps a clickable view so unbind can remove its listener without going
   * through the activity's fields.
   */
  private View viewRlCancel;

  private View viewRlFileUploadPathLabel;

  private View viewBtnUpload;

  /**
   * rl_back has no field on the activity, so this is the only reference through which its listener
   * can be removed.
   */
  private View viewRlBack;

  @UiThread
  public VideoPickerActivity_ViewBinding(VideoPickerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPickerActivity_ViewBinding(final VideoPickerActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView* helpers throw if an id is missing from the layout. A mismatched layout
    // therefore fails here rather than later with a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_picker, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_folder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'll_folder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", RelativeLayout.class);
    viewRlCancel = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely.
    // All four listeners call the same onClick, which has to tell them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUploadFileDirectory = Utils.findRequiredViewAsType(source, R.id.tv_upload_file_directory, "field 'tvUploadFileDirectory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel' and method 'onClick'");
    target.rlFileUploadPathLabel = Utils.castView(view, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel'", RelativeLayout.class);
    viewRlFileUploadPathLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    viewBtnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_video_picker, "field 'mProgressBar'", ProgressBar.class);
    // rl_back is only wired for clicks; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_count = null;
    target.ll_folder = null;
    target.rl_cancel = null;
    target.tvUploadFileDirectory = null;
    target.rlFileUploadPathLabel = null;
    target.btnUpload = null;
    target.mProgressBar = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the views
    // stop referring back to the activity.
    viewRlCancel.setOnClickListener(null);
    viewRlCancel = null;
    viewRlFileUploadPathLabel.setOnClickListener(null);
    viewRlFileUploadPathLabel = null;
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
