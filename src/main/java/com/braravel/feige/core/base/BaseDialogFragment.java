/*
 * Gives dialog fragments the same inflate, bind and initEventAndData flow as the bottom-sheet
 * base, plus a transparent window background applied in onStart. show sets the isAdd flag and
 * dismiss clears it. showProgressDialog reuses one lazily created ProgressDialog.
 */
package com.braravel.feige.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.ToastHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {
    public Activity mActivity;
    public Context mContext;
    public Unbinder mUnBinder;
    public View mView;
    public ToastHelper toastUtil;
    private boolean isAdd;
    private ProgressDialog progressDialog;

    public void dimissDialog() {
        // Dismisses only a dialog that is showing; the instance is kept for the next
        // showProgressDialog.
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
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayout(), null);
        mUnBinder = ButterKnife.bind(this, mView);
        toastUtil = new ToastHelper(mContext);
        return mView;
    }

    @Override
    public void onDestroy() {
        // mUnBinder is assigned only in onCreateView; if no view was ever created, this call
        // throws NullPointerException.
        mUnBinder.unbind();
        super.onDestroy();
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
        // Replaces the window background with a transparent drawable each time the dialog starts,
        // so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initEventAndData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        isAdd = true;
        return super.show(transaction, tag);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            // Created against getActivity, so this must be called while the fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
