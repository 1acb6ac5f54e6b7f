/*
 * Binds ServerConfigActivity's form fields and its two clickable views, and undoes that on unbind.
 * The constructor assigns six fields from the source view. It adds debouncing listeners on the
 * confirm and back views that pass the view to the activity's onClick, which switches on the
 * view's id. unbind can run only once: it nulls the target, clears the fields, then detaches both
 * listeners.
 */
package com.braravel.feige.ui.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class ServerConfigActivity_ViewBinding implements Unbinder {
  private ServerConfigActivity target;

  /**
   * These references are kept only so unbind can detach the listeners. The back view has no field
   * on the activity.
   */
  private View tvRightView;

  private View ivBackView;

  @UiThread
  public ServerConfigActivity_ViewBinding(ServerConfigActivity target) {
    // The one-argument form searches the activity window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerConfigActivity_ViewBinding(final ServerConfigActivity target, View source) {
    this.target = target;

    target.editTextServerIp = Utils.findRequiredViewAsType(source, R.id.et_server_ip, "field 'editTextServerIp'", EditText.class);
    target.editTextServerPort = Utils.findRequiredViewAsType(source, R.id.et_server_port, "field 'editTextServerPort'", EditText.class);
    target.editTextDataPort = Utils.findRequiredViewAsType(source, R.id.et_data_port, "field 'editTextDataPort'", EditText.class);
    target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
    View view;
    // tv_right is both a field and a click source, so it is found once and then cast. The uncast
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.checkBoxServerSm = Utils.findRequiredViewAsType(source, R.id.cb_server_sm, "field 'checkBoxServerSm'", CheckBox.class);
    // Back is click-only, so the lookup skips the cast. Its clicks reach onClick's iv_back case,
    // which finishes the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    ServerConfigActivity target = this.target;
    // The target is nulled before anything else, so a second unbind fails here rather than
    // dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextServerIp = null;
    target.editTextServerPort = null;
    target.editTextDataPort = null;
    target.tvCommonBack = null;
    target.tvRight = null;
    target.checkBoxServerSm = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
