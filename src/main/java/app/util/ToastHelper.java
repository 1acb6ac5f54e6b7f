/*
 * Shows short messages in a custom-inflated layout centred on screen, using a single TextView for
 * the text. make only configures an instance, and the caller must call show(). showText,
 * show(String), showToast and resetAndShow all cancel the current toast and build a fresh one
 * around the same view before showing.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braravel.feige.R;

public class ToastHelper {

    /**
     * Passed straight to Toast.setDuration; these are the same values as Toast's own short and
     * long constants.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public Context context;
    public Toast toast;
    public TextView textView;

    /**
     * Built once in the constructor and attached to every Toast that resetAndShow creates.
     */
    private final View view;

    public ToastHelper(Context context) {
        this.context = context;
        toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.custom_toast, null);
        textView = (TextView) view.findViewById(R.id.tv_toast);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static ToastHelper make(Context context, CharSequence msg, int length, int xOffset, int yOffset) {
        ToastHelper t = new ToastHelper(context);
        t.setText(msg);
        t.setDuration(length);
        t.setGravity(xOffset, yOffset);
        return t;
    }

    public static void showText(Context context, String msg) {
        ToastHelper t = new ToastHelper(context);
        t.resetAndShow(msg);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    /**
     * Gravity is always CENTER; only the offsets change.
     */
    public void setGravity(int xOffset, int yOffset) {
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
    }

    public void setText(CharSequence msg) {
        textView.setText(msg);
    }

    public void show() {
        toast.show();
    }

    public void show(String msg) {
        resetAndShow(msg);
    }

    public void showToast(String msg) {
        resetAndShow(msg);
    }

    public void resetAndShow(String msg) {
        // Cancelling first hides a message that is still showing. The new Toast resets duration
        // and offsets to short and (0,0), dropping any values set through setDuration or
        // setGravity.
        if (toast != null) {
            toast.cancel();
            toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(LENGTH_SHORT);
        }
        textView.setText(msg);
        toast.show();
    }
}
