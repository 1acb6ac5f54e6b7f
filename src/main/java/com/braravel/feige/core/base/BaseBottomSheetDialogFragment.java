/*
 * Gives bottom-sheet dialogs a shared setup: subclasses supply a layout id and an initEventAndData
 * hook. The base inflates the layout, binds views into the fragment, builds a ToastHelper and
 * calls the hook in onViewCreated. When the dialog shows, the sheet's peek height is set to its
 * own measured height so the whole sheet is visible, and onStart makes the sheet container
 * transparent. show sets an isAdd flag and dismiss clears it; a lazily created ProgressDialog can
 * be shown and dismissed.
 */
package com.braravel.feige.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import app.util.ToastHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public Activity mActivity;
    public Context mContext;
    public Unbinder mUnBinder;
    public View mView;
    public ToastHelper toastUtil;
    private boolean isAdd;
    private ProgressDialog progressDialog;

    public void dimissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public abstract int getLayout();

    public boolean isAdd() {
        return isAdd;
    }

    public abstract void initEventAndData();

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The listener is set before inflation but runs only once the dialog is shown, when the
        // sheet has been laid out and getHeight returns its real height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());// 默认弹出高度设为底部面板的高度
                coordinatorLayout.getParent().requestLayout();// 获取到CoordinatorLayout的父布局，重新layout即可
            }
        });
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        mView = inflater.inflate(getLayout(), null);
        mUnBinder = ButterKnife.bind(this, mView);
        toastUtil = new ToastHelper(mContext);
        return mView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        getParentFragmentManager().beginTransaction().remove(this);
        isAdd = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs the subclass hook before super.onViewCreated, after onCreateView has already bound
        // the views the hook uses.
        initEventAndData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Set before the superclass show, so a caller checking isAdd right after this call sees
        // true.
        isAdd = true;
        return super.show(transaction, tag);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
