/*
 * Connects FolderSelectActivity to its layout. The constructor looks up each required view in the
 * given root, stores it in the activity's fields and routes taps on four views to the activity's
 * single onClick, which must tell them apart by view id. unbind undoes both steps so the activity
 * and its views can be released.
 */
package com.braravel.feige.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

/**
 * Binds seven view fields and four click targets for FolderSelectActivity. unbind clears both and
 * may run only once.
 */
public class FolderSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and throws.
   */
  private FolderSelectActivity target;

  private View viewBtnConfirm;

  /**
   * Kept only so unbind can remove its listener; the back icon has no field in the activity.
   */
  private View viewIvBack;

  private View viewTvRight;

  private View viewTvConfirm;

  @UiThread
  public FolderSelectActivity_ViewBinding(FolderSelectActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderSelectActivity_ViewBinding(final FolderSelectActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type, naming the field in the message.
    target.llCreateConfirm = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'llCreateConfirm'", LinearLayout.class);
    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    target.tvFolderPathLabel = Utils.findRequiredViewAsType(source, R.id.tv_folder_path_label, "field 'tvFolderPathLabel'", TextView.class);
    target.tvFolderPath = Utils.findRequiredViewAsType(source, R.id.tv_folder_path, "field 'tvFolderPath'", TextView.class);
    // The lookup and the cast are split so that the same view can receive both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is bound here; iv_back has no matching field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    FolderSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCreateConfirm = null;
    target.tvCommonBack = null;
    target.tvFolderPathLabel = null;
    target.tvFolderPath = null;
    target.tvRight = null;
    target.btnConfirm = null;
    target.tvConfirm = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
