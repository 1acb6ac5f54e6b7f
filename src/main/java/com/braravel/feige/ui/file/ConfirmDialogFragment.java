/*
 * Shows a confirm dialog whose content text comes from the title argument, and forwards taps on
 * its cancel and confirm views to a listener set through the setter. Neither tap dismisses the
 * dialog here, so closing it is left to the listener or the caller.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;

import com.braravel.feige.R;

import org.jetbrains.annotations.NotNull;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String PARAM_TITLE = "param_title";
    /**
     * Read in onCreate and shown as the content text, not in the title view.
     */
    public String title;
    public OnDialogDialogClickListener onDialogDialogClickListener;
    public TextView tvCancel, tvConfirm,tvDialogContent,tvDialogTitle;
    public Guideline guideline;

    public static ConfirmDialogFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Taps go nowhere when no listener is set, and other ids pass through the switch with no
        // effect.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (onDialogDialogClickListener != null) {
                    onDialogDialogClickListener.onClickCancel();
                }
                break;
            case R.id.tv_confirm:
                if (onDialogDialogClickListener != null) {
                    onDialogDialogClickListener.onClickConfirm();
                }
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and title then
        // stays null.
        if (getArguments() != null) {
            title = getArguments().getString(PARAM_TITLE);
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.fragment_dialog_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDialogContent = view.findViewById(R.id.tv_dialog_content);
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // A null or empty title leaves the layout's own content text in place.
        if (!TextUtils.isEmpty(title)) {
            tvDialogContent.setText(title);
        }
    }
    public void setOnDialogDialogClickListener(OnDialogDialogClickListener onDialogDialogClickListener) {
        this.onDialogDialogClickListener = onDialogDialogClickListener;
    }
    public interface OnDialogDialogClickListener {
        void onClickCancel();

        void onClickConfirm();

    }
}
