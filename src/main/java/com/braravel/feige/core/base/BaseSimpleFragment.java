/*
 * Gives fragments a ToastHelper built on attach, a keyboard-hiding helper and a
 * CustomProgressDialog that the showProgressDialog overloads create when none is held.
 * dimissProgressDialog drops the reference, so the next show builds a new instance and an earlier
 * call's message or listener does not carry over. onStop dismisses the dialog and onDestroy clears
 * the field.
 */
package com.braravel.feige.core.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.LogUtil;
import app.util.ToastHelper;

import com.braravel.feige.ui.common.CustomProgressDialog;

public abstract class BaseSimpleFragment extends SimpleFragment {
    public ToastHelper toastUtil;
    private CustomProgressDialog progressDialog;
    private long mExitTime;

    private void checkQuit() {
        // Double-press exit: a press more than 2000 ms after the recorded time shows a hint and
        // records the new time, and a press within 2000 ms finishes the activity. With mExitTime
        // starting at 0, the first press always shows the hint; presses at 9,000 and then 10,000
        // ms finish the activity.
        if ((System.currentTimeMillis() - mExitTime > 2000)) {
            ToastHelper.showText(mActivity, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            _mActivity.finish();
        }
    }

    public void dimissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void hiddenKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        LogUtil.debug("keyboard    isActive?===" + inputMethodManager.isActive());
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toastUtil = new ToastHelper(context);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        dimissProgressDialog();
        super.onStop();
    }

    public void showProgressDialog() {
        LogUtil.debug("base dialog create new dialog v1");
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        // Calls the dialog's own setOnTouchOutside(false) on every show, so a reused instance is
        // reset each time.
        progressDialog.setOnTouchOutside(false);
        progressDialog.show();
    }

    public void showProgressDialog(boolean isCancelable) {
        if (progressDialog == null) {
            LogUtil.debug("base dialog create new dialog");
            progressDialog = new CustomProgressDialog(getActivity());
            // The cancelable flag is applied only when a new dialog is created; a dialog already
            // held keeps its earlier setting, and setOnTouchOutside(false) follows in either case.
            progressDialog.setCanceledOnTouchOutside(isCancelable);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.debug("base dialog  dialog dimissed");
                }
            });
        }
        progressDialog.setOnTouchOutside(false);
        progressDialog.show();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void showProgressDialog(String message, final OnDialogCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        // Fires on every dismissal, including the one dimissProgressDialog makes in onStop, not
        // only when the user cancels.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onCancelListener != null)
                    onCancelListener.onCancel();
            }
        });
        progressDialog.show();
    }

    /**
     * Callback for showProgressDialog(String, OnDialogCancelListener); a null listener is skipped
     * when the dialog dismisses.
     */
    public interface OnDialogCancelListener {
        void onCancel();
    }

}
