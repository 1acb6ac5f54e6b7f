/*
 * Wires RenameDialogFragment's five views from the source view. Clicks on close, confirm and
 * cancel all go to target.onClickView through DebouncingOnClickListener. The three clickable views
 * are kept in fields so that unbind can remove their listeners; unbind also nulls the target's
 * view fields.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.EditTextWithDel;

public class RenameDialogFragment_ViewBinding implements Unbinder {
  private RenameDialogFragment target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View ivCloseView;

  private View buttonConfirmView;

  private View buttonCancelView;

  @UiThread
  public RenameDialogFragment_ViewBinding(final RenameDialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // Found first as a plain View, then cast, so the same reference can be stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickView'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs. A fast double tap on
    // confirm therefore reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.etContnt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContnt'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'buttonConfirm' and method 'onClickView'");
    target.buttonConfirm = Utils.castView(view, R.id.btn_confirm, "field 'buttonConfirm'", Button.class);
    buttonConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'buttonCancel' and method 'onClickView'");
    target.buttonCancel = Utils.castView(view, R.id.btn_cancel, "field 'buttonCancel'", Button.class);
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameDialogFragment target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.etContnt = null;
    target.buttonConfirm = null;
    target.buttonCancel = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    buttonConfirmView.setOnClickListener(null);
    buttonConfirmView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
  }
}
