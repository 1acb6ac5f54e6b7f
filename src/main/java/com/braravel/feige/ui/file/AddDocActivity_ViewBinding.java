/*
 * Binds AddDocActivity's annotated fields to views found by id, and routes clicks on five views to
 * its onClick through debouncing listeners. Views that are both a field and a click target are
 * looked up once and then cast to the field's type. Each click view is kept in a field so that
 * unbind can remove its listener after nulling the activity's fields. Calling unbind twice throws.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.EditTextWithDel;

public class AddDocActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a repeat unbind is detected.
   */
  private AddDocActivity target;

  /**
   * Each click view is kept here only so that unbind can detach its listener.
   */
  private View viewLlChooseOther;

  private View viewTvCurDir;

  private View viewIvBack;

  private View viewTvRight;

  private View viewBtnConfirm;

  @UiThread
  public AddDocActivity_ViewBinding(AddDocActivity target) {
    // Searches the activity's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDocActivity_ViewBinding(final AddDocActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    target.etFileName = Utils.findRequiredViewAsType(source, R.id.et_file_name, "field 'etFileName'", EditTextWithDel.class);
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.ll_choose_other, "field 'llChooseOtherDir' and method 'onClick'");
    // castView throws if the found view is not a RelativeLayout.
    target.llChooseOtherDir = Utils.castView(view, R.id.ll_choose_other, "field 'llChooseOtherDir'", RelativeLayout.class);
    viewLlChooseOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound and made clickable, although onClick has no case for this id.
    view = Utils.findRequiredView(source, R.id.tv_cur_dir, "field 'tvCurDir' and method 'onClick'");
    target.tvCurDir = Utils.castView(view, R.id.tv_cur_dir, "field 'tvCurDir'", TextView.class);
    viewTvCurDir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three labels are plain field bindings with no click handler.
    target.tvFileNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_file_name_label, "field 'tvFileNameLabel'", TextView.class);
    target.tvNewLocation = Utils.findRequiredViewAsType(source, R.id.tv_new_location, "field 'tvNewLocation'", TextView.class);
    target.tvSelectOtherPlace = Utils.findRequiredViewAsType(source, R.id.tv_select_other_place, "field 'tvSelectOtherPlace'", TextView.class);
    // Binds a click only; the activity has no field for the back icon.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredView throws if the layout has no tv_right, even though this view is used only
    // for clicks.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    // Confirm is debounced like the others, which adds to the isAdding guard against double
    // submits.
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
    AddDocActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity so it stops holding its views after unbind.
    target.tvCommonBack = null;
    target.etFileName = null;
    target.llChooseOtherDir = null;
    target.tvCurDir = null;
    target.tvFileNameLabel = null;
    target.tvNewLocation = null;
    target.tvSelectOtherPlace = null;

    // Detaching each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    viewLlChooseOther.setOnClickListener(null);
    viewLlChooseOther = null;
    viewTvCurDir.setOnClickListener(null);
    viewTvCurDir = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
