/*
 * Connects LoginActivity's layout to its fields. The constructor finds each required view by id,
 * casts it to the field's type and assigns it. It also attaches a DebouncingOnClickListener that
 * forwards to LoginActivity.onClick on the four clickable views, which it keeps in its own fields.
 * unbind undoes this once: it clears the target's fields and removes the click listeners, and a
 * second call throws IllegalStateException.
 */
package com.braravel.feige.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are held here so unbind can detach their listeners after the target's
   * fields are cleared; tv_service_config has no target field at all.
   */
  private View view7f09036c;

  private View view7f09036d;

  private View view7f090062;

  private View view7f090356;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the lookup covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from the layout, so a layout change that
    // drops one of these views fails at bind time.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", AppCompatEditText.class);
    target.etPasswd = Utils.findRequiredViewAsType(source, R.id.et_passwd, "field 'etPasswd'", AppCompatEditText.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_pwd, "field 'toggleButton'", ImageView.class);
    target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvErrorHint'", TextView.class);
    // The view is found once and then cast, because the same instance is stored in the field and
    // also receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_user_privacy_policy, "field 'tvUserPrivacyPolicy' and method 'onClick'");
    target.tvUserPrivacyPolicy = Utils.castView(view, R.id.tv_user_privacy_policy, "field 'tvUserPrivacyPolicy'", TextView.class);
    view7f09036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service_agreement, "field 'tvUserService' and method 'onClick'");
    target.tvUserService = Utils.castView(view, R.id.tv_user_service_agreement, "field 'tvUserService'", TextView.class);
    view7f09036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.checkBoxPwd = Utils.findRequiredViewAsType(source, R.id.ck_pwd, "field 'checkBoxPwd'", CheckBox.class);
    target.checkBoxService = Utils.findRequiredViewAsType(source, R.id.ck_service, "field 'checkBoxService'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCompat = Utils.findRequiredViewAsType(source, R.id.ll_passwd, "field 'llCompat'", LinearLayoutCompat.class);
    // This view gets only a click handler and no field on the target.
    view = Utils.findRequiredView(source, R.id.tv_service_config, "method 'onClick'");
    view7f090356 = view;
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
    LoginActivity target = this.target;
    // A null target means unbind already ran; the exception stops a second teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPasswd = null;
    target.toggleButton = null;
    target.tvErrorHint = null;
    target.tvUserPrivacyPolicy = null;
    target.tvUserService = null;
    target.checkBoxPwd = null;
    target.checkBoxService = null;
    target.btnLogin = null;
    target.llCompat = null;

    // Removing the listeners drops the views' references to the target activity through the
    // forwarding callbacks.
    view7f09036c.setOnClickListener(null);
    view7f09036c = null;
    view7f09036d.setOnClickListener(null);
    view7f09036d = null;
    view7f090062.setOnClickListener(null);
    view7f090062 = null;
    view7f090356.setOnClickListener(null);
    view7f090356 = null;
  }
}
