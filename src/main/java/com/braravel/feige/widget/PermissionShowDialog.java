/*
 * Shows a non-cancelable dialog anchored to the top of its window with a title and message. The
 * text is applied only in onCreate, so the public title and message fields must be set before the
 * dialog is first shown. Null or empty values leave the layout's own text in place.
 */
package com.braravel.feige.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.braravel.feige.R;

/**
 * @Description: 权限展示弹窗
 */
public class PermissionShowDialog extends AlertDialog {

    private TextView titleView, messageView;
    public String title, message;
    public PermissionShowDialog(Context context) {
        super(context, R.style.style_permission_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Both constructors move the window's gravity to the top instead of the default placement.
        getWindow().setGravity(Gravity.TOP);
    }

    public PermissionShowDialog(Context context, String title, String message) {
        super(context, R.style.style_permission_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.TOP);
        this.title = title;
        this.message = message;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_show_dialog);
        titleView = findViewById(R.id.permission_dialog_title);
        messageView = findViewById(R.id.permission_dialog_message);
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }
}
