/*
 * Builds a plain Dialog form of the same loading popup: a transparent, fixed-width window inflated
 * from the same layout, with hint text that can be changed while it is open. init configures the
 * window and the view; it runs from every constructor and again from onCreate, so the content view
 * is inflated twice and hintTextView points at the second inflation once the dialog is shown.
 */
package com.braravel.feige.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;

import com.braravel.feige.R;

public class CustomProgressDialog extends Dialog {

    private boolean onTouchOutside = true;
    private TextView hintTextView;
    private String hintMsg = "正在加载";

    public CustomProgressDialog(Context context) {
        super(context);
        init(context);
    }
    public CustomProgressDialog(Context context, String hintMsg) {
        super(context);
        this.hintMsg = hintMsg;
        init(context);
    }

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        setCancelable(false);
        // 设置不显示背景
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm = new DisplayMetrics();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed width in dp with height following the content, the same sizing
        // AndroidLoadingDialog uses.
        lp.width = DensityUtils.dpToPx(getContext(), 140);  //宽高可设置具体大小, 单位是像素
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);

        // 触摸弹窗外是否能被取消
        this.setCanceledOnTouchOutside(onTouchOutside);

        View rootView = this.getLayoutInflater().inflate(R.layout.android_dialog_loading, null);
        setContentView(rootView);
        hintTextView = rootView.findViewById(R.id.tv_loading_dialog_hint);
        // Filled from the hintMsg field rather than the old TextView, so text survives the second
        // init only if it was set through setHintMsg.
        hintTextView.setText(hintMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this.getContext());
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
        hintTextView.setText(hintMsg);
    }

    public void setMessage(String msg){
        // Changes only the TextView, so a message set before show is replaced by hintMsg when
        // onCreate re-runs init; null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)){
            hintTextView.setText(msg);
        }
    }

    public CustomProgressDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
