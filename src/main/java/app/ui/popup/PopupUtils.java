/*
 * Static helpers for the popup's geometry and listener cleanup: a view's rectangle in window or
 * screen coordinates, dp and px conversion with the system display density, and gravity flipping.
 */
package app.ui.popup;

import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class PopupUtils {

    /**
     * Both rectangle helpers take their size from the measured width and height, so they are only
     * meaningful after a measure pass; they differ only in origin, the view's window versus the
     * whole screen.
     */
    public static RectF getWindowRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        return new RectF(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return new RectF(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    /**
     * 将dp值转换为px值
     */
    public static float dpToPx(float dpValue) {
        // System resources give the default display's density rather than a context's; at density
        // 2.75, 2dp is 5.5 px, left unrounded.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * scale;
    }

    /**
     * 将px值转换为dp值
     */
    public static float pxToDp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale;
    }
    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The shorter-named method exists from API 16 on; older releases only have the deprecated
        // spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
    /**
     * Swaps START with END and TOP with BOTTOM; any other value, such as CENTER or LEFT, comes
     * back unchanged.
     */
    public static int flipGravity(int gravity) {
        switch (gravity) {
            case Gravity.START:
                return Gravity.END;
            case Gravity.BOTTOM:
                return Gravity.TOP;
            case Gravity.END:
                return Gravity.START;
            case Gravity.TOP:
                return Gravity.BOTTOM;
        }
        return gravity;
    }
}
