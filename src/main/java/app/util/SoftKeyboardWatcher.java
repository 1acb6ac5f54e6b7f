/*
 * Detects the soft keyboard opening and closing by measuring, on every global layout pass of a
 * view's tree, how much of the root view the visible window frame no longer covers. The
 * constructor registers the watcher with the view's ViewTreeObserver, so it starts working at
 * once. keyboardVisible holds the last decided state, and only a change of that state notifies the
 * registered listeners, passing the measured height on opening.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to listen on the softkeyboard state change event.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<SoftKeyboardStateListener> listeners;
    private final View contentView;
    private boolean keyboardVisible;
    private int keyboardHeight;

    public interface SoftKeyboardStateListener {
        void onKeyboardOpened(int keyboardHeightInPx);

        void onKeyboardClosed();
    }

    public SoftKeyboardWatcher(View contentView) {
        this(contentView, false);
    }

    /**
     * isKeyboardVisible seeds the state, so a keyboard that is already open at construction is not
     * reported again as opened.
     */
    public SoftKeyboardWatcher(View contentView, boolean isKeyboardVisible) {
        listeners = new LinkedList<>();
        this.contentView = contentView;
        keyboardVisible = isKeyboardVisible;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardClosed() {
        // Iterates over a copy, so a listener may add or remove listeners from inside its
        // callback.
        for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

    private void notifyKeyboardOpened(int keyboardHeightInPx) {
        // The height is kept after closing, so getKeyboardHeight returns the last opened height.
        keyboardHeight = keyboardHeightInPx;
        for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public boolean isKeyboardVisible() {
        return this.keyboardVisible;
    }

    /**
     * Only changes the stored state and calls no listener; the next layout pass compares against
     * the new value.
     */
    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Example: a root of 2400 px and a visible frame 1500 px high give 900. At density 2.75
        // the threshold is 275 px, so a closed keyboard is reported as opened with 900.
        final int heightDiff = contentView.getRootView().getHeight() - (rect.bottom - rect.top);
        // 100dp, so that the status and navigation bars alone never count as a keyboard.
        final float threshold = 100 * contentView.getResources().getDisplayMetrics().density;
        if (!keyboardVisible && heightDiff > threshold) {
            keyboardVisible = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardVisible && heightDiff < threshold) {
            keyboardVisible = false;
            notifyKeyboardClosed();
        }
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
