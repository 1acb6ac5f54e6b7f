/*
 * Wires a DocumentPickerActivity's views to its fields and routes clicks on four views to the
 * activity's onClick, then undoes both on unbind. The constructor looks up each view by id under a
 * root view and stores the clickable ones in private fields. unbind clears the activity's fields
 * and then uses those stored references to detach the listeners.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class DocumentPickerActivity_ViewBinding implements Unbinder {
  private DocumentPickerActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, even for a view that has
   * no activity field, such as the back area.
   */
  private View rlCancelView;
  private View rlFileUploadPathLabelView;
  private View btnUploadView;
  private View rlBackView;

  @UiThread
  public DocumentPickerActivity_ViewBinding(DocumentPickerActivity target) {
    // Without an explicit root, lookups search the activity's window decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentPickerActivity_ViewBinding(final DocumentPickerActivity target, View source) {
    this.target = target;

    View view;
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_folder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'll_folder'", LinearLayout.class);
    // One lookup serves both the field and the click handler; castView then checks the view's type
    // before assignment.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", RelativeLayout.class);
    rlCancelView = view;
    // DebouncingOnClickListener drops a click that comes before it re-enables itself on the main
    // thread, so rapid taps reach onClick once; onClick receives the clicked view, which tells the
    // buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUploadFileDirectory = Utils.findRequiredViewAsType(source, R.id.tv_upload_file_directory, "field 'tvUploadFileDirectory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel' and method 'onClick'");
    target.rlFileUploadPathLabel = Utils.castView(view, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel'", RelativeLayout.class);
    rlFileUploadPathLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    // rl_back has no field on the activity; only its listener is attached, so the view is kept
    // solely in rlBackView.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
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
    DocumentPickerActivity target = this.target;
    // Setting this.target to null before clearing makes a second unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count = null;
    target.ll_folder = null;
    target.rl_cancel = null;
    target.tvUploadFileDirectory = null;
    target.rlFileUploadPathLabel = null;
    target.btnUpload = null;
    target.progressBar = null;
    target.llProgressBar = null;

    rlCancelView.setOnClickListener(null);
    rlCancelView = null;
    rlFileUploadPathLabelView.setOnClickListener(null);
    rlFileUploadPathLabelView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
