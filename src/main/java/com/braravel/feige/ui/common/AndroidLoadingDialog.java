/*
 * Shows a transparent, untitled loading popup as a DialogFragment whose hint text and
 * outside-touch behaviour are set through chained setters before it is shown. onCreateView applies
 * those values when the view is built, and onStart sizes the window and attaches the stored
 * listeners just before the dialog appears. showAllowingStateLoss is the entry point DialogManager
 * uses: it marks the fragment as shown and commits the add transaction even after the host has
 * saved its state.
 */
package com.braravel.feige.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.DensityUtils;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;

import java.lang.reflect.Field;

public class AndroidLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Read only in onCreateView, so changing it after the view is built does not affect the
     * current dialog.
     */
    private boolean onTouchOutside = false;
    private String hintMsg = "正在加载...";
    /**
     * Kept in a field so a listener can be given before the Dialog exists; onStart and
     * setOnCancelListener both attach it.
     */
    public DialogInterface.OnCancelListener onCancelListener;
    public BaseSimpleFragment.OnDialogCancelListener onDialogCancelListener;

    public boolean isShowing(){
        // Before onCreateView runs, or after the dialog is torn down, there is no Dialog, which
        // counts as not showing.
        return  getDialog() != null? getDialog().isShowing() : false;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置不显示背景
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Title removal must be requested before the dialog's content is set, which is why it
        // happens here in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(onTouchOutside);

        View rootView = inflater.inflate(R.layout.android_dialog_loading, container);
        TextView hintTextView = rootView.findViewById(R.id.tv_loading_dialog_hint);
        hintTextView.setText(hintMsg);
        return rootView;
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = DensityUtils.dpToPx(getContext(), 140);  //宽高可设置具体大小, 单位是像素
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        // Setting this listener takes the place of the dismiss handling the fragment relies on, so
        // it forwards to the fragment's own onDismiss first; onDialogCancelListener then runs on
        // every dismissal, not only on cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AndroidLoadingDialog.this.onDismiss(dialog);
                if (onDialogCancelListener != null){
                    onDialogCancelListener.onCancel();
                }
            }
        });

        if (onCancelListener != null){
            dialog.setOnCancelListener(onCancelListener);
        }

        // The listeners are attached before super.onStart, which is where DialogFragment shows the
        // dialog.
        super.onStart();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event, back included, to the dialog's default handling.
        return false;
    }


    public AndroidLoadingDialog setHintMsg(String hintMsg) {
        // An empty string keeps the previous hint; a null argument throws from isEmpty.
        if (!hintMsg.isEmpty()){
            this.hintMsg = hintMsg;
        }
        return this;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){

        this.onCancelListener = onCancelListener;
        // Before the dialog exists, the listener is stored in the field and attached in onStart.
        if (onCancelListener != null && getDialog() != null){
            getDialog().setOnCancelListener(onCancelListener);
        }

    }

    public void setOnDialogCancelListener(BaseSimpleFragment.OnDialogCancelListener onDialogCancelListener) {
        this.onDialogCancelListener = onDialogCancelListener;
    }

    public AndroidLoadingDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    /**
     * 通过反射设置显示状态，并以 commitAllowingStateLoss 提交
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        try {
            // Sets the private flags that DialogFragment.show() normally sets, so the fragment is
            // treated as shown and can be dismissed later; if a field is missing the stack trace
            // is printed and the add still goes ahead.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Unlike a plain commit, this does not throw when the host has already saved its state.
        ft.commitAllowingStateLoss();
    }
}
