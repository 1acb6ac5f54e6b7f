/*
 * Adds to SimpleActivity a lazily created progress dialog, soft-keyboard helpers and a ToastHelper
 * built in onCreate. Every showProgressDialog overload reuses the same CustomProgressDialog, so a
 * message or cancel listener set by one call stays on the dialog for later calls unless
 * overwritten. Each show is skipped while the activity is finishing, and onStop dismisses the
 * dialog but keeps the instance.
 */
package com.braravel.feige.core.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import app.util.LogUtil;
import app.util.ToastHelper;

import com.braravel.feige.ui.common.CustomProgressDialog;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseActivity extends SimpleActivity
    implements CustomAdapt {
  private CustomProgressDialog progressDialog;
  public ToastHelper toastUtil;

  public void dimissProgressDialog() {
    CustomProgressDialog customProgressDialog;
    // Returns without dismissing when no dialog was ever created or the activity is finishing; the
    // second null check only copies the field into the local.
    if (progressDialog == null || isFinishing() || (customProgressDialog = this.progressDialog) == null) {
      return;
    }
    customProgressDialog.dismiss();
  }

  public void hiddenKeyboard(View view) {
    // Fetches the keyboard service on each call; the log line records isActive before hiding.
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
    LogUtil.debug("keyboard    isActive?===" + inputMethodManager.isActive());
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public boolean isKeyboardActive() {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
    LogUtil.debug("keyboard    isActive?===" + inputMethodManager.isActive());
    return inputMethodManager.isActive();
  }

  @Override
  public float getSizeInDp() {
    // Zero, together with isBaseOnWidth returning false, makes the screen-adaptation library use
    // its global design size and adapt on height.
    return 0.0f;
  }

  @Override
  public boolean isBaseOnWidth() {
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Created after super.onCreate, so toastUtil is usable in a subclass's onCreate once that
    // method has called super.
    toastUtil = new ToastHelper(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    // Dismisses a dialog still showing when the activity stops; the field keeps the instance for
    // the next show.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    super.onStop();
  }

  public void showOrHideKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
    // Toggles rather than shows, so calling this while the keyboard is up hides it; the state is
    // logged after the toggle.
    inputMethodManager.toggleSoftInput(0, 2);
    LogUtil.debug("keyboard    isActive?===" + inputMethodManager.isActive());
  }

  public void showProgressDialog(String message) {
    if (this.progressDialog == null) {
      this.progressDialog = new CustomProgressDialog(this);
    }
    this.progressDialog.setMessage(message);
    this.progressDialog.setCanceledOnTouchOutside(false);
    // The message and outside-touch setting are applied even when the activity is finishing; only
    // show is skipped.
    if (isFinishing()) {
      return;
    }
    this.progressDialog.show();
  }

  public void showProgressDialog() {
    if (this.progressDialog == null) {
      this.progressDialog = new CustomProgressDialog(this);
    }
    this.progressDialog.setCanceledOnTouchOutside(false);
    if (isFinishing()) {
      return;
    }
    LogUtil.debug("upload show progressDialog");
    this.progressDialog.show();
  }

  public void showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
    if (this.progressDialog == null) {
      this.progressDialog = new CustomProgressDialog(this);
    }
    this.progressDialog.setCanceledOnTouchOutside(false);
    // A null listener leaves in place whatever cancel listener an earlier call put on the shared
    // dialog.
    if (onCancelListener != null) {
      this.progressDialog.setOnCancelListener(onCancelListener);
    }
    if (isFinishing()) {
      return;
    }
    this.progressDialog.show();
  }

  public void showProgressDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
    if (this.progressDialog == null) {
      this.progressDialog = new CustomProgressDialog(this);
    }
    this.progressDialog.setMessage(message);
    this.progressDialog.setCanceledOnTouchOutside(false);
    if (onCancelListener != null) {
      this.progressDialog.setOnCancelListener(onCancelListener);
    }
    if (isFinishing()) {
      return;
    }
    this.progressDialog.show();
  }
}
