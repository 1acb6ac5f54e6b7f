/*
 * Binds the picker fragment's four view fields from the inflated layout and sends taps on the OK
 * and cancel views to its onClick. unbind() clears the fields and listeners and may run only once,
 * because it throws if the binding was already cleared.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.braravel.feige.R;

public class DatePickerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes any later unbind() call throw.
   */
  private DatePickerDialogFragment target;

  /**
   * Kept only so unbind() can detach the listener from the cancel view.
   */
  private View cancelButtonView;

  private View okButtonView;

  @UiThread
  public DatePickerDialogFragment_ViewBinding(final DatePickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once: the raw view takes the listener, and castView checks
    // it is a TextView before storing it on the fragment.
    view = Utils.findRequiredView(source, R.id.confirm_picker_cancel, "field 'cancelView' and method 'onClick'");
    target.cancelView = Utils.castView(view, R.id.confirm_picker_cancel, "field 'cancelView'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.confirm_picker_title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_picker_ok, "field 'okView' and method 'onClick'");
    target.okView = Utils.castView(view, R.id.confirm_picker_ok, "field 'okView'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // If any required id is missing or has the wrong type, an IllegalStateException aborts the
    // bind.
    target.wheelLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'wheelLayout'", DatimeWheelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelView = null;
    target.titleView = null;
    target.okView = null;
    target.wheelLayout = null;

    // The listeners capture target, so removing them stops these views from holding onto the
    // fragment.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
