/*
 * Connects an ImagePickerActivity to its layout in the same way as the document picker binding,
 * but with no tab layout or pager. The constructor finds each required view, writes the typed
 * views into the activity's fields and gives four clickable views debounced listeners that call
 * the activity's onClick. unbind nulls those fields, removes the listeners through references kept
 * here, and throws IllegalStateException if called again.
 */
package com.braravel.feige.ui.filepicker;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class ImagePickerActivity_ViewBinding implements Unbinder {
  private ImagePickerActivity target;

  private View viewRlCancel;

  private View viewRlFileUploadPathLabel;

  private View viewBtnUpload;

  /**
   * The back button is kept only here because the activity has no field for it, yet its listener
   * still has to be removed.
   */
  private View viewRlBack;

  @UiThread
  public ImagePickerActivity_ViewBinding(ImagePickerActivity target) {
    // Searches from the decor view, so every view the activity has inflated can be found. Calling
    // this before the content view is set makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePickerActivity_ViewBinding(final ImagePickerActivity target, View source) {
    this.target = target;

    View view;
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_folder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'll_folder'", LinearLayout.class);
    // Found once and reused, so the activity field, the kept reference and the listener all refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", RelativeLayout.class);
    viewRlCancel = view;
    // A tap that arrives while an earlier tap is still being handled is dropped, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUploadFileDirectory = Utils.findRequiredViewAsType(source, R.id.tv_upload_file_directory, "field 'tvUploadFileDirectory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel' and method 'onClick'");
    target.rlFileUploadPathLabel = Utils.castView(view, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel'", RelativeLayout.class);
    viewRlFileUploadPathLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    viewBtnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePickerActivity target = this.target;
    // target is set to null right after this check, which makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count = null;
    target.ll_folder = null;
    target.rl_cancel = null;
    target.tvUploadFileDirectory = null;
    target.rlFileUploadPathLabel = null;
    target.btnUpload = null;

    // Detaching the listeners breaks the link from the views back to the activity that each
    // anonymous listener holds.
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
