/*
 * Wires the folder-selection fragment's layout into its fields when constructed, and clears them
 * again on unbind. The constructor looks up each id in the source view. If a required view is
 * absent or of the wrong type, Butter Knife throws, quoting the description string. Four clickable
 * views are also kept in private fields so unbind can detach their listeners later. Every click
 * forwards to the fragment's single onClick, which has to tell the views apart by id. The
 * constructor must run before the fragment reads any bound field.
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
 * Binds FolderSelectFragment's eight view fields and its four click targets (iv_back, tv_right,
 * btn_confirm, tv_confirm), each calling target.onClick. unbind clears both and may run only once.
 */
public class FolderSelectFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind nulls it to mark the binding as cleared, which is what makes
   * a second unbind throw.
   */
  private FolderSelectFragment target;

  /**
   * Held apart from target.tvRight because unbind nulls the fragment's field first and still needs
   * this view to remove its listener.
   */
  private View viewTvRight;

  private View viewBtnConfirm;

  private View viewTvConfirm;

  private View viewIvBack;

  @UiThread
  public FolderSelectFragment_ViewBinding(final FolderSelectFragment target, View source) {
    this.target = target;

    // One variable is reused for each view that needs both a field and a listener, so the same
    // object gets both.
    View view;
    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    target.llConfirm = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'llConfirm'", LinearLayout.class);
    // Looked up once as a plain View and then cast, so the field and the listener land on the same
    // view. The description names both uses, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // Butter Knife's debouncing listener drops clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onClick once.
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
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewBtnLine = Utils.findRequiredView(source, R.id.view_btn_line, "field 'viewBtnLine'");
    target.tvFolderPathLabel = Utils.findRequiredViewAsType(source, R.id.tv_folder_path_label, "field 'tvFolderPathLabel'", TextView.class);
    target.tvFolderPath = Utils.findRequiredViewAsType(source, R.id.tv_folder_path, "field 'tvFolderPath'", TextView.class);
    // iv_back is bound only for its click. The fragment has no field for it, and the description
    // names just the method.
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
    FolderSelectFragment target = this.target;
    // Reading target into a local before nulling lets the rest of unbind clear the fragment's
    // fields after the binding is already marked cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonBack = null;
    target.llConfirm = null;
    target.tvRight = null;
    target.tvConfirm = null;
    target.btnConfirm = null;
    target.viewBtnLine = null;
    target.tvFolderPathLabel = null;
    target.tvFolderPath = null;

    // The anonymous listeners capture the fragment, so detaching them drops each view's reference
    // to it before this binding forgets the views.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
