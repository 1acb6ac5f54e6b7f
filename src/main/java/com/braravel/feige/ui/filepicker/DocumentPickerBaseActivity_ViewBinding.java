/*
 * Connects a DocumentPickerBaseActivity to its layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also attaches debounced click listeners to four
 * views, and each listener forwards to the activity's onClick. Those four views are kept in this
 * object's own fields so unbind can detach their listeners once the activity fields are cleared.
 * unbind clears the activity's view fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.braravel.feige.ui.filepicker;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.R;

public class DocumentPickerBaseActivity_ViewBinding implements Unbinder {
  private DocumentPickerBaseActivity target;

  /**
   * Kept apart from the activity's field because unbind must still reach this view to remove its
   * listener after that field has been set to null.
   */
  private View viewRlCancel;

  private View viewRlFileUploadPathLabel;

  private View viewBtnUpload;

  /**
   * rl_back has no matching field on the activity, so this reference is the only handle kept for
   * it.
   */
  private View viewRlBack;

  @UiThread
  public DocumentPickerBaseActivity_ViewBinding(DocumentPickerBaseActivity target) {
    // Uses the decor view as the lookup root, so the whole window is searched. The content view
    // must already be set, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentPickerBaseActivity_ViewBinding(final DocumentPickerBaseActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_folder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'll_folder'", LinearLayout.class);
    // The lookup and the cast are separate steps because the same view is needed for the activity
    // field, for this object's own reference and for the listener.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", RelativeLayout.class);
    viewRlCancel = view;
    // The debouncing listener ignores a second click until the first has been handled, so a quick
    // double tap reaches onClick once.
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
    DocumentPickerBaseActivity target = this.target;
    // target is cleared right after this check, so any repeated unbind fails here instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tv_count = null;
    target.ll_folder = null;
    target.rl_cancel = null;
    target.tvUploadFileDirectory = null;
    target.rlFileUploadPathLabel = null;
    target.btnUpload = null;

    // Removing each listener before dropping the reference stops the view from holding the
    // anonymous listener, which captures the activity.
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
