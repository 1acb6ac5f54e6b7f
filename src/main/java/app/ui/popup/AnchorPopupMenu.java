/*
 * Builds a popup list menu, places it above or below an anchor view and animates it in. The
 * constructor turns Builder settings into a PopupWindow whose content is a vertical container
 * holding a RecyclerView: two fixed search entries come first, then the caller's items. show()
 * posts to the anchor, and then two one-shot global layout listeners run in order. The first picks
 * above or below and moves the window; the second places the arrow and starts the scale-and-fade
 * animation. Dismissal and the anchor leaving its window are tied together through the attach
 * listener.
 */
package app.ui.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.braravel.feige.R;
import com.braravel.feige.widget.popmenu.PopMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public final class AnchorPopupMenu {
    private final PopupWindow popupWindow;
    /**
     * Read once at construction. These final values are what the gravity choice and the horizontal
     * clamping compare against.
     */
    private final int screenHeight;
    private final int screenWidth;

    private LinearLayout container;
    private ImageView arrow;
    private RecyclerView recyclerView;
    private PopMenuAdapter adapter;
    /**
     * Starts as BOTTOM and is overwritten by gravityLayoutListener before computePopupPosition and
     * the arrow step read it.
     */
    private int gravity = Gravity.BOTTOM;
    private View anchorView;
    private int backgroundColor;
    /**
     * Holds only the caller-supplied entries, kept apart from menuItems so clearItems can strip
     * them while the two fixed leading entries stay.
     */
    private List<ActionItem> items = new ArrayList<>();

    private AnchorPopupMenu(Builder builder) {
        DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
         screenHeight = dm.heightPixels;
         screenWidth = dm.widthPixels;


         popupWindow=new PopupWindow(builder.context);
         popupWindow.setBackgroundDrawable(null);
         // Clipping is off for the first showing; gravityLayoutListener turns it back on once the
         // final position has been applied.
         popupWindow.setClippingEnabled(false);
         popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
         popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         popupWindow.setContentView(createContentView(builder));
         // Focusable so the window takes key events such as back.
         popupWindow.setFocusable(true);
         popupWindow.setOutsideTouchable(builder.outsideTouchable);
         popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
             @Override
             public void onDismiss() {
                 // Unhooks the anchor so a later detach no longer reaches dismiss; anchorView is
                 // set in show(), which must run before any dismissal.
                 anchorView.removeOnAttachStateChangeListener(attachListener);
             }
         });


    }
    /**
     * The full adapter list: indexes 0 and 1 are the fixed entries and caller items follow, so a
     * clicked position is an index into this list.
     */
    public List<ActionItem> menuItems = new ArrayList<>();
    /**
     * Fills menuItems, hands it to the adapter and wires clicks, then returns container, which the
     * layout listeners and the animation later measure and move.
     */
    private View createContentView(Builder builder) {
        menuItems.add(new ActionItem(0, "\u6309\u540d\u79f0\u641c\u7d22", R.drawable.common_btn_search_search_by_name));
        menuItems.add(new ActionItem(1, "\u6309\u5185\u5bb9\u641c\u7d22", R.drawable.common_btn_search_search_by_content));
        // Caller items go into both lists; with three builder items, menuItems holds five entries
        // at positions 0 to 4.
        items.addAll(builder.items);
        menuItems.addAll(items);

        GradientDrawable bg = new GradientDrawable();
        backgroundColor = builder.backgroundColor;
        bg.setColor(backgroundColor);
        bg.setCornerRadius(builder.cornerRadius);

        recyclerView = new RecyclerView(builder.context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(builder.context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopMenuAdapter();
        adapter.setNewInstance(menuItems);
        recyclerView.setAdapter(adapter);
        // Position 0 is passed to setSelected before any click, and each later click passes its
        // own position.
        adapter.setSelected(0);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The parameter named adapter hides the field, which is why the next line reaches
                // the field through AnchorPopupMenu.this.
                ActionItem item = (ActionItem)adapter.getItem(position);
                AnchorPopupMenu.this.adapter.setSelected(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(item, position);
                }
                // The menu closes after every click, once the selection and the listener have been
                // handled.
                dismiss();

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.setBackgroundResource(R.drawable.search_pop_menu_bg);
        } else {
            recyclerView.setBackgroundResource(R.drawable.search_pop_menu_bg);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
        params.gravity = Gravity.CENTER;

        // Sets 10dp padding left and right, 22dp top and 16dp bottom; at density 3 that is 30, 66,
        // 30 and 48 px, truncated by dpToPx.
        recyclerView.setPadding(dpToPx(builder.context, 10), dpToPx(builder.context, 22), dpToPx(builder.context, 10), dpToPx(builder.context, 16));

        recyclerView.setLayoutParams(params);

        //箭头
        arrow = new ImageView(builder.context);
        LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(
                (int) builder.arrowHeight,
                (int) builder.arrowWidth, 0f);
        arrowParam.gravity = Gravity.CENTER;
        arrow.setLayoutParams(arrowParam);

        container = new LinearLayout(builder.context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        container.setOrientation(LinearLayout.VERTICAL);

        container.addView(recyclerView);

        return container;
    }

    /**
     * Grows the container from 20% to full size while fading it from half to full opacity over 300
     * ms, easing out. The pivot is the arrow position passed in, shifted by half the arrow width
     * and, for TOP, by the arrow height, so the growth appears to start at the arrow.
     */
    private void animateShow(float popupX, float popupY) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(container, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(container, "scaleY", 0.2f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 0.5f, 1f);
        container.setPivotX(popupX + arrow.getWidth() / 2);
        if (gravity == Gravity.TOP) {
            container.setPivotY(popupY + arrow.getHeight());
        } else {
            container.setPivotY(popupY);
        }
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.start();
    }

    // Shows the menu below an anchor in the upper half of the screen, above it otherwise.
    private final ViewTreeObserver.OnGlobalLayoutListener gravityLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // Removing itself first makes this a one-shot step; if it stayed registered it would
            // re-run on every layout, including the one that update() below causes.
            PopupUtils.removeLayoutListener(container, this);
            final RectF anchorRect = PopupUtils.getScreenRect(anchorView);
            // screenHeight >> 1 is half the screen height: on a 2000 px screen, an anchor centred
            // at y 900 gives BOTTOM and one centred at 1100 gives TOP.
            if (anchorRect.centerY() <= screenHeight >> 1) {
                gravity = Gravity.BOTTOM;
            } else {
                gravity = Gravity.TOP;
            }
                container.removeAllViews();
                if (gravity == Gravity.TOP) {
                    container.addView(recyclerView);
                } else {
                    container.addView(recyclerView);
                }

            PointF popupPosition = computePopupPosition();
            // Clipping returns once the window is placed, so the clamped position from
            // computePopupPosition is kept within the screen.
            popupWindow.setClippingEnabled(true);
            popupWindow.update((int) popupPosition.x, (int) popupPosition.y,
                    popupWindow.getWidth(), popupWindow.getHeight());
            // The arrow step waits for the next layout pass so it can read the container's screen
            // rectangle after the move.
            container.getViewTreeObserver().addOnGlobalLayoutListener(positionLayoutListener);

        }
    };

    // Aligns the arrow with the anchor's center, kept inside the container's padding.
    private final ViewTreeObserver.OnGlobalLayoutListener positionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            PopupUtils.removeLayoutListener(container, this);
            final RectF anchorRect = PopupUtils.getScreenRect(anchorView);
            final RectF containerRect = PopupUtils.getScreenRect(container);
            float x;
            float y;
            if (gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
                y = container.getPaddingTop() + PopupUtils.dpToPx(2f);
                // For side gravities, y centres the arrow on the anchor's vertical centre, kept at
                // least the top padding plus 2dp away from either edge.
                float offset = containerRect.height() / 2f - arrow.getHeight() / 2f - (containerRect.centerY() - anchorRect.centerY());
                if (offset > y) {
                    if (arrow.getHeight() + offset + y > containerRect.height()) {
                        y = containerRect.height() - arrow.getHeight() - y;
                    } else {
                        y = offset;
                    }
                }
                x = arrow.getLeft() + (gravity != Gravity.START ? 1 : -1);
            } else {
                float padding = container.getPaddingLeft() + PopupUtils.dpToPx(2f);
                // Centres the arrow on the anchor's x inside the container: with width 400,
                // container centre 640, anchor centre 540 and arrow width 30, x is 200 - 15 - 100
                // = 85.
                x = containerRect.width() / 2f - arrow.getWidth() / 2f - (containerRect.centerX() - anchorRect.centerX());
                // Values at or below padding snap to padding; values that would push the arrow
                // past the right padding snap to the width minus the arrow width minus padding.
                if (x > padding) {
                    if (arrow.getWidth() + x + padding > containerRect.width()) {
                        x = containerRect.width() - arrow.getWidth() - padding;
                    }
                } else {
                    x = padding;
                }
                // Shifts the arrow 1 px down, or 1 px up when gravity is TOP.
                y = arrow.getTop() + (gravity != Gravity.TOP ? 1 : -1);
            }
            arrow.setX(x);

            arrow.setY(y);
            // The arrow coordinates also serve as the animation pivot.
            animateShow(x, y);

        }
    };

    /**
     * Uses the anchor's window coordinates and the container's size from the last layout, so it
     * must run after the container is laid out, as gravityLayoutListener ensures.
     */
    private PointF computePopupPosition() {
        PointF popupPosition = new PointF();
        final RectF anchorRect = PopupUtils.getWindowRect(anchorView);
        final PointF anchorCenter = new PointF(anchorRect.centerX(), anchorRect.centerY());

        switch (gravity) {

            case Gravity.BOTTOM:
                // Below the anchor, the popup starts a quarter of its width left of the anchor
                // centre; above it, half its width, which centres it on the anchor.
                popupPosition.x = anchorCenter.x-container.getWidth()/ 4f;
                popupPosition.y = anchorRect.bottom ;
                break;

            case Gravity.TOP:
                popupPosition.x = anchorCenter.x - container.getWidth() / 2f;
                popupPosition.y = anchorRect.top - container.getHeight() ;
                break;
        }
        float padding = PopupUtils.dpToPx(2f);
        // Keeps 2dp clear of the right edge, or else of the left: on a 1080 px screen with width
        // 400 and x 900, the space left is -220, so x becomes 680 minus 2dp.
        if (screenWidth - popupPosition.x - container.getWidth() < padding) {
            popupPosition.x = screenWidth - container.getWidth() - padding;
        } else if (popupPosition.x < padding) {
            popupPosition.x = padding;
        }
        return popupPosition;
    }

    /**
     * Closes the menu when the anchor leaves its window, so the popup does not outlive the view it
     * points at.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            dismiss();
        }
    };

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Uses the given context's density and truncates toward zero, unlike PopupUtils.dpToPx, which
     * returns an unrounded float from the system metrics.
     */
    public int dpToPx(Context context,float dp) {
        Resources resources = context.getResources();

        return (int) (dp * resources.getDisplayMetrics().density);
    }

    /**
     * Collects settings for the constructor, which reads each field it uses once, so changes made
     * after build() have no effect on that menu.
     */
    public static final class Builder  {
        private boolean outsideTouchable = true;
        private int backgroundColor = Color.BLACK;
        public int borderColor = Color.LTGRAY;
        private float cornerRadius;
        private float arrowWidth;
        private float arrowHeight;
        private boolean animated = true;
        private Context context;

        private List<ActionItem> items = new ArrayList<>();

        private int textColor = Color.GRAY;

        private int dividerWidth = 1;

        public Builder(@NonNull Context context) {
            this.context = context;

        }


        public Builder addItem(ActionItem item) {
            items.add(item);
            return this;
        }

        public Builder setItems(List<ActionItem> items) {
            // Replaces rather than appends, so earlier addItem calls are dropped; the elements are
            // copied in, so later changes to the passed list are not seen.
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public AnchorPopupMenu build() {
            // Zero means unset, so an explicit zero also gets the defaults: 5dp wide and 12dp
            // high, which is 15 and 36 px at density 3.
            if (arrowWidth == 0) {
                arrowWidth = PopupUtils.dpToPx(5);
            }
            if (arrowHeight == 0) {
                arrowHeight = PopupUtils.dpToPx(12);
            }
            return new AnchorPopupMenu(this);
        }

        public Builder setArrowWidth(float width) {
            this.arrowWidth = width;
            return this;
        }

        public Builder setArrowWidthRes(@DimenRes int width) {
            // getDimension returns pixels already scaled for the context's density, so the value
            // goes to setArrowWidth unchanged.
            return setArrowWidth(context.getResources().getDimension(width));
        }

        public Builder setArrowHeight(float height) {
            this.arrowHeight = height;
            return this;
        }

        public Builder setArrowHeightRes(@DimenRes int arrowHeightRes) {
            return setArrowHeight(context.getResources().getDimension(arrowHeightRes));
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCornerRadiusRes(@DimenRes int cornerRadius) {
            return setCornerRadius(context.getResources().getDimension(cornerRadius));
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setDividerWidth(@Size int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder setBorderColor(@ColorInt int borderColor) {
            this.borderColor = borderColor;
            return this;
        }


    }

    public interface OnItemClickListener {
        void onItemClickListener(ActionItem actionItem, int position);
    }

    /**
     * Usable only after build. It appends to both lists so that clearItems can later find the
     * entry, then refreshes the adapter that was given menuItems.
     */
    public void addItem(ActionItem item) {
        items.add(item);
        menuItems.add(item);
        adapter.notifyDataSetChanged();

    }

    public void addItems(List<ActionItem> item) {
        items.addAll(item);
        menuItems.addAll(item);
        adapter.notifyDataSetChanged();

    }

    public void clearItems() {
        // removeAll drops every menuItems element equal to one in items, so the two fixed entries
        // stay unless an added item equals one of them.
        menuItems.removeAll(items);
        items.clear();
        adapter.notifyDataSetChanged();

    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Ignored while the menu is already showing. Removing the attach listener before adding it
     * keeps repeated shows from registering it twice. Posting defers the work until the anchor's
     * queued layout has run. The gravity listener is registered before showAsDropDown so it
     * catches the container's first layout.
     */
    public void show(View anchor) {
        if (!isShowing()) {
            anchorView = anchor;
            anchorView.removeOnAttachStateChangeListener(attachListener);
            anchorView.addOnAttachStateChangeListener(attachListener);
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    container.getViewTreeObserver().addOnGlobalLayoutListener(gravityLayoutListener);
                    popupWindow.showAsDropDown(anchor);
                }
            });
        }
    }

}
