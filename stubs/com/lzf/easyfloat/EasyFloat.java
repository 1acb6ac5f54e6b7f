// Stand-in for EasyFloat's com.lzf.easyfloat.EasyFloat (library not served by any registry): a float view shown
// in a window of its own (an application overlay, as ShowPattern.FOREGROUND floats are) at the given gravity and
// offset, so touches on it reach it and touches elsewhere the activity below; draggable, found again by tag for
// show/hide/dismiss/update.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder.show never checks or asks for the draw-over-other-apps permission, unlike EasyFloat,
 * which requests it before it creates a foreground float. Here the permission must already be
 * granted. Without it, adding the TYPE_APPLICATION_OVERLAY window throws from
 * WindowManager.addView, and nothing is reported through createdResult.
 */
public class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, FloatHolder> FLOATS = new LinkedHashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Removes the float of tag (and tells its callbacks); force is accepted for API parity. */
    public static void dismiss(String tag, boolean force) {
        FloatHolder holder = FLOATS.remove(key(tag));
        if (holder != null) {
            holder.remove();
        }
    }

    /** Removes the float built without a tag. */
    public static void dismiss() {
        dismiss(null, false);
    }

    public static void hide(String tag) {
        FloatHolder holder = FLOATS.get(key(tag));
        if (holder != null) {
            holder.container.setVisibility(View.GONE);
            if (holder.callbacks != null) {
                holder.callbacks.hide(holder.layoutView);
            }
        }
    }

    public static void show(String tag) {
        FloatHolder holder = FLOATS.get(key(tag));
        if (holder != null) {
            holder.container.setVisibility(View.VISIBLE);
            if (holder.callbacks != null) {
                holder.callbacks.show(holder.layoutView);
            }
        }
    }

    public static boolean isShow(String tag) {
        FloatHolder holder = FLOATS.get(key(tag));
        return holder != null && holder.container.getVisibility() == View.VISIBLE;
    }

    /** Moves the float of tag so that its top-left corner is at (x, y) on the screen. */
    public static void updateFloat(String tag, int x, int y) {
        FloatHolder holder = FLOATS.get(key(tag));
        if (holder != null) {
            holder.moveTo(x, y);
        }
    }

    /** The layout view given to setLayout for tag, or null. */
    public static View getFloatView(String tag) {
        FloatHolder holder = FLOATS.get(key(tag));
        return holder == null ? null : holder.layoutView;
    }

    private static String key(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private ShowPattern showPattern = ShowPattern.FOREGROUND;
        private boolean dragEnable = true;
        private boolean immersionStatusBar;
        private final List<Class<?>> filter = new ArrayList<>();
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private OnFloatCallbacks callbacks;
        private View layoutView;
        private OnInvokeView invokeView;
        private String tag;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** With true, the float may lie over the status bar (y counts from the top of the screen). */
        public Builder setImmersionStatusBar(boolean immersionStatusBar) {
            this.immersionStatusBar = immersionStatusBar;
            return this;
        }

        /** Activities over which the float is not shown. */
        public Builder setFilter(Class<?>... activities) {
            filter.addAll(Arrays.asList(activities));
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setLayout(View layoutView, OnInvokeView invokeView) {
            this.layoutView = layoutView;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Creates the float; callbacks.createdResult says whether it worked. */
        public void show() {
            String key = key(tag);
            Activity activity = activityOf(context);
            String error = null;
            if (layoutView == null) {
                error = "No layout exception. You need to set up the layout file.";
            } else if (FLOATS.containsKey(key)) {
                error = "Tag exception. You need to set different EasyFloat tag.";
            } else if (activity == null) {
                error = "Context exception. A float needs an Activity to show over.";
            } else if (filter.contains(activity.getClass())) {
                error = "Filtered activity: " + activity.getClass().getName();
            }
            if (error != null) {
                if (callbacks != null) {
                    callbacks.createdResult(false, error, null);
                }
                return;
            }
            FloatHolder holder = new FloatHolder(activity, this);
            FLOATS.put(key, holder);
            if (invokeView != null) {
                invokeView.invoke(layoutView);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, layoutView);
            }
        }
    }

    /** One float: a draggable frame holding the layout view, in an overlay window of its own that takes no focus. */
    private static class FloatHolder {
        final FrameLayout container;
        final View layoutView;
        final OnFloatCallbacks callbacks;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params;

        FloatHolder(Activity activity, final Builder b) {
            layoutView = b.layoutView;
            callbacks = b.callbacks;
            windowManager = activity.getWindowManager();
            container = new DragFrame(activity, b, this);
            if (layoutView.getParent() instanceof ViewGroup) {
                ((ViewGroup) layoutView.getParent()).removeView(layoutView);
            }
            container.addView(layoutView);
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | (b.immersionStatusBar ? WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS : 0);
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
            // The window is placed by its top-left corner on the screen; the gravity (top and start where it gives
            // none) and the offset give the first place.
            params.gravity = Gravity.TOP | Gravity.START;
            int gravity = b.gravity | ((b.gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0 ? Gravity.TOP : 0)
                    | ((b.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0 ? Gravity.START : 0);
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Rect place = new Rect();
            Gravity.apply(gravity, container.getMeasuredWidth(), container.getMeasuredHeight(), new Rect(0, 0, screenWidth(),
                    activity.getResources().getDisplayMetrics().heightPixels), b.offsetX, b.offsetY, place, container.getLayoutDirection());
            params.x = place.left;
            params.y = place.top;
            windowManager.addView(container, params);
        }

        int screenWidth() {
            return container.getResources().getDisplayMetrics().widthPixels;
        }

        void moveTo(int x, int y) {
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(container, params);
        }

        void remove() {
            if (container.getParent() != null) {
                windowManager.removeView(container);
            }
            container.removeView(layoutView);
            if (callbacks != null) {
                callbacks.dismiss();
            }
        }
    }

    /** Takes over a touch once it moves past the touch slop, so clicks inside the float still work. */
    private static class DragFrame extends FrameLayout {
        private final Builder builder;
        private final FloatHolder holder;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        DragFrame(Context context, Builder builder, FloatHolder holder) {
            super(context);
            this.builder = builder;
            this.holder = holder;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (builder.callbacks != null) {
                builder.callbacks.touchEvent(builder.layoutView, event);
            }
            if (!builder.dragEnable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    dragging = Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!builder.dragEnable) {
                return super.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    holder.moveTo(holder.params.x + (int) (event.getRawX() - downX), holder.params.y + (int) (event.getRawY() - downY));
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = true;
                    if (builder.callbacks != null) {
                        builder.callbacks.drag(builder.layoutView, event);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && builder.sidePattern == SidePattern.RIGHT) {
                        // Snap to the right edge of the screen.
                        holder.moveTo(holder.screenWidth() - getWidth(), holder.params.y);
                    }
                    if (dragging && builder.callbacks != null) {
                        builder.callbacks.dragEnd(builder.layoutView);
                    }
                    dragging = false;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
