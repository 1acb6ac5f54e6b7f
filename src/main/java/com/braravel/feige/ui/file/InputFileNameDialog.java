/*
 * Dialog that asks for a new name and hands the entered text to a listener. onViewCreated wires
 * the clear icon, a length hint, focus and keyboard display, and the confirm button. Confirm
 * rejects blank or emoji-containing text with a toast before calling the listener with the
 * untrimmed text. The dialog does not dismiss itself on confirm, so the caller decides when to
 * close it. With no listener set, confirm does nothing.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.CacheUtils;
import app.util.ToastHelper;

import com.braravel.feige.R;
import com.braravel.feige.core.listener.SimpleTextWatcher;

/******
 * 重命名文件
 * 输入框dialog
 * *************/
public class InputFileNameDialog extends DialogFragment {

    /**
     * Set through setOnFileNameChangedListener before the user confirms; while null, confirm skips
     * every check and does nothing.
     */
    public OnFileNameChangedListener onFileNameChangedListener;
    /**
     * Root view kept from onCreateView so onViewCreated can look up its children.
     */
    public View mView;


    public interface OnFileNameChangedListener {
        void onFileNameChangeListener(String name);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container's layout params are applied to the root.
        mView = inflater.inflate(R.layout.fragment_dialog_input_filename, null, false);
        return mView;
    }

    @Override
    public void onStart() {
        // Needs getDialog() to be non-null, which holds only when the fragment is shown as a
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//去除黑色边框
        super.onStart();
    }

    /**
     * Guards the listener call against re-entry; it is set just before and cleared just after that
     * synchronous call.
     */
    private boolean isClicked;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ToastHelper toastUtil = new ToastHelper(getContext());
        super.onViewCreated(view, savedInstanceState);
        final EditText editTextWithDel = (EditText) mView.findViewById(R.id.et_input_file_name);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        /************清除当前按钮***************/
        final ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextWithDel.setText("");
            }
        });

        editTextWithDel.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The hint fires only when the length is exactly 50, for example on typing the
                // 50th character. Nothing here cuts the text off at 50.
                if (s.length() == 50) {
                    toastUtil.resetAndShow(getString(R.string.hint_folder_name_limit));
                }

                // The clear icon shows only while there is text, so clearing the field also hides
                // it again.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

        });
        // Selecting all on focus lets one keystroke replace any text already in the field.
        editTextWithDel.setSelectAllOnFocus(true);
        CacheUtils.focusEditText(editTextWithDel);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFileNameChangedListener != null) {
                    // The blank check trims, so "  " is rejected, but the listener still receives
                    // the text with its spaces intact.
                    if (TextUtils.isEmpty(editTextWithDel.getText().toString().trim())) {
                        toastUtil.resetAndShow("文件夹名称不能为空");
                        return;
                    }
                    if (CacheUtils.containsEmoji(editTextWithDel.getText().toString())) {
                        toastUtil.resetAndShow(getString(R.string.hint_folder_name_contain_emoji));
                        return;
                    }
                    if (isClicked)
                        return;
                    isClicked = true;
                    onFileNameChangedListener.onFileNameChangeListener(editTextWithDel.getText().toString());
                    isClicked = false;
                }
            }
        });


        // Posting delays focus and the keyboard until the view is attached, when requestFocus can
        // take effect.
        editTextWithDel.post(new Runnable() {
            @Override
            public void run() {
                editTextWithDel.setFocusable(true);
                editTextWithDel.setFocusableInTouchMode(true);
                editTextWithDel.requestFocus();
                showKeyboard(editTextWithDel);
            }
        });
    }

    private void showKeyboard(EditText editText) {
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if it
        // is hidden at this moment.
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnFileNameChangedListener(OnFileNameChangedListener onFileNameChangedListener) {
        this.onFileNameChangedListener = onFileNameChangedListener;


    }
}
