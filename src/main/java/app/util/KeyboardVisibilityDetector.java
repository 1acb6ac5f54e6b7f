/*
 * Infers whether the soft keyboard is showing from the layout passes of a view, and tells the
 * listener only when that state flips. On each global layout it subtracts the visible window frame
 * height from the root view height. keyboardVisible keeps the last state between passes, so
 * repeated layouts in one state report nothing.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

public class KeyboardVisibilityDetector {
    /**
     * A gap above this many raw pixels counts as a keyboard; anything smaller reads as hidden.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 100;
    public boolean keyboardVisible = false;
    private OnKeyboardVisibilityListener listener;

    public static OnKeyboardVisibilityListener getListener(KeyboardVisibilityDetector keyboardVisibilityDetector) {
        return keyboardVisibilityDetector.listener;
    }

    public void attachActivity(Activity activity) {
        attachToView(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public void attachFragment(Fragment fragment) {
        // Needs the fragment's view to exist; a null view makes attachToView throw
        // NullPointerException.
        attachToView(fragment.getView());
    }

    public KeyboardVisibilityDetector attachToView(final View view) {
        // Each call adds one more listener, and none is removed here. All attachments share
        // keyboardVisible, so a single flip is reported once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int rootViewHeight = view.getRootView().getHeight();
                // Example: root height 2000 and a visible frame from 300 to 1500 give 2000 - 1200
                // = 800, which is above 100, so the keyboard counts as shown.
                int keypadHeight = rootViewHeight - (rect.bottom - rect.top);
                if (keypadHeight > MIN_KEYBOARD_HEIGHT) {
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        // The listener is read on every pass, so one set after attaching is still
                        // used; while it is null, changes are tracked without notice.
                        if (getListener(KeyboardVisibilityDetector.this) != null) {
                            getListener(KeyboardVisibilityDetector.this).onVisibilityChanged(true);
                        }
                    }
                } else if (keyboardVisible) {
                    keyboardVisible = false;
                    if (getListener(KeyboardVisibilityDetector.this) != null) {
                        getListener(KeyboardVisibilityDetector.this).onVisibilityChanged(false);
                    }
                }
            }
        });
        return this;
    }

    public KeyboardVisibilityDetector setListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
