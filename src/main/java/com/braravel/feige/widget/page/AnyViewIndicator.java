/*
 * Shows one dot per item in a LinearLayout and marks the current one with its own background and
 * an animator. setItemCount rebuilds all dots when the count differs from the child count.
 * setCurrentPosition restyles the previous and new dots and, when animation is on, plays the
 * deselect and select animators on them. Sizes, margin, animators and drawables come from XML
 * attributes or configureAll, and initDefaults fills the unset ones and inflates the animators
 * before any dot is built.
 */
package com.braravel.feige.widget.page;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;

import com.braravel.feige.R;

public class AnyViewIndicator extends LinearLayout {

    private static final int DEFAULT_DOT_SIZE_DP = 5;

    private int currentPosition;
    private int itemCount;
    /**
     * Index of the dot that updateSelection marked last; -1 means none yet.
     */
    public int lastPosition = -1; //earlier selected position
    /**
     * -1 marks a size not yet given, and initDefaults replaces any negative value with 5 dp.
     */
    private int dotMargin = -1;
    private int dotWidth = -1;
    private int dotHeight = -1;
    private int selectedAnimatorRes = R.animator.scale_with_alpha;
    private int unselectedAnimatorRes = 0;
    private int selectedDrawableRes = R.drawable.white_radius;
    private int unselectedDrawableRes = R.drawable.white_radius;
    /**
     * select and deselect animate a change of position. The two Dot copies have duration 0 and
     * only set the starting look of dots as they are built.
     */
    private Animator selectAnimator;
    private Animator deselectAnimator;
    private Animator selectedDotAnimator;
    private Animator unselectedDotAnimator;
    private boolean animateEnabled = true;

    public AnyViewIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public AnyViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(21)
    public AnyViewIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public AnyViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        readAttributes(context, attrs);

        initDefaults(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        // Attributes are read by index into the AnyViewIndicator styleable, and an unset
        // unselected drawable falls back to the selected one. When attrs is null nothing is read,
        // so orientation and gravity keep LinearLayout's defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnyViewIndicator);

        dotWidth = typedArray.getDimensionPixelSize(9, -1);
        dotHeight = typedArray.getDimensionPixelSize(6, -1);
        dotMargin = typedArray.getDimensionPixelSize(7, -1);

        selectedAnimatorRes = typedArray.getResourceId(1, R.animator.scale_with_alpha);
        unselectedAnimatorRes = typedArray.getResourceId(2, 0);

        selectedDrawableRes = typedArray.getResourceId(3, R.drawable.white_radius);
        unselectedDrawableRes = typedArray.getResourceId(4, selectedDrawableRes);
        animateEnabled = typedArray.getBoolean(0, true);

        int orientation = typedArray.getInt(8, -1);
        // Any orientation other than VERTICAL, including the unset -1, becomes HORIZONTAL. An
        // unset or negative gravity becomes CENTER.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(5, -1);
        setGravity(gravity < 0 ? Gravity.CENTER : gravity);

        typedArray.recycle();
    }

    private void initDefaults(Context context) {
        // dpToPx(5) at a density of 2.0 gives (int)(10 + 0.5) = 10 pixels. Only negative sizes are
        // replaced, so a size of 0 is kept.
        dotWidth = dotWidth < 0 ?
                dpToPx(DEFAULT_DOT_SIZE_DP) : dotWidth;

        dotHeight = dotHeight < 0 ?
                dpToPx(DEFAULT_DOT_SIZE_DP) : dotHeight;

        dotMargin = dotMargin < 0 ?
                dpToPx(DEFAULT_DOT_SIZE_DP) : dotMargin;

        selectedAnimatorRes = selectedAnimatorRes == 0 ?
                R.animator.scale_with_alpha : selectedAnimatorRes;

        // Each call inflates fresh animators, so configureAll discards the old ones. Separate
        // instances keep the zero duration off the select and deselect animators.
        selectAnimator = createSelectedAnimator(context);
        selectedDotAnimator = createSelectedAnimator(context);
        selectedDotAnimator.setDuration(0);
        deselectAnimator = createUnselectedAnimator(context);
        unselectedDotAnimator = createUnselectedAnimator(context);
        unselectedDotAnimator.setDuration(0);

        selectedDrawableRes = selectedDrawableRes == 0
                ? R.drawable.white_radius : selectedDrawableRes;

        unselectedDrawableRes = unselectedDrawableRes == 0
                ? selectedDrawableRes : unselectedDrawableRes;
    }

    private Animator createUnselectedAnimator(Context context) {
        // With no unselected animator, the selected one is reused and played backwards through
        // ReverseInterpolator.
        if (unselectedAnimatorRes == 0) {
            Animator unselectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorRes);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
            return unselectedAnimator;
        } else {
            return AnimatorInflater.loadAnimator(context, unselectedAnimatorRes);
        }
    }

    private Animator createSelectedAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, selectedAnimatorRes);
    }

    private void addDot(int orientation, @DrawableRes int dotDrawable, Animator animator) {
        // The same animator is passed in for every dot, so one that is still running is ended
        // before it moves to the new dot.
        if (animateEnabled && animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View dot = new View(getContext());
        dot.setBackgroundResource(dotDrawable);
        addView(dot, dotWidth, dotHeight);

        // addView(View, int, int) gives the child LinearLayout.LayoutParams, so the cast holds.
        // Margins go on both sides along the orientation, which leaves 2 x dotMargin between
        // neighbours.
        LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();

        if (orientation == HORIZONTAL) {
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
        } else {
            params.topMargin = dotMargin;
            params.bottomMargin = dotMargin;
        }

        dot.setLayoutParams(params);

        if (animateEnabled) {
            animator.setTarget(dot);
            animator.start();
        }
    }

    private void refreshDots() {
        // All dots are removed and rebuilt. A count of 0 or less leaves the layout empty, and a
        // negative current position selects dot 0.
        removeAllViews();

        int dotsCount = getItemCount();

        if (dotsCount <= 0) {
            return;
        }

        int currentItem = getCurrentPosition();
        int orientation = getOrientation();

        currentItem = currentItem < 0 ? 0 : currentItem;

        for (int i = 0; i < dotsCount; i++) {
            if (currentItem == i) {
                addDot(orientation, selectedDrawableRes, selectedDotAnimator);
            } else {
                addDot(orientation, unselectedDrawableRes, unselectedDotAnimator);
            }
        }
    }

    public void configureDots(int dotWidth, int dotHeight, int dotMargin) {
        // Uses the default animator and drawables. The new values apply to existing dots only when
        // they are next rebuilt.
        configureAll(dotWidth, dotHeight, dotMargin,
                R.animator.scale_with_alpha, 0,
                R.drawable.white_radius, R.drawable.white_radius);
    }

    public void configureAll(int width, int height, int margin,
                             @AnimatorRes int selectedAnimatorResId, @AnimatorRes int unselectedAnimatorResId,
                             @DrawableRes int selectedDrawableResId, @DrawableRes int unselectedDrawableResId) {

        dotWidth = width;
        dotHeight = height;
        dotMargin = margin;

        selectedAnimatorRes = selectedAnimatorResId;
        unselectedAnimatorRes = unselectedAnimatorResId;

        selectedDrawableRes = selectedDrawableResId;
        unselectedDrawableRes = unselectedDrawableResId;

        // initDefaults swaps negative sizes and zero resource ids for defaults and inflates the
        // animators again. Dots already shown keep their old size and drawables.
        initDefaults(getContext());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }

    public void updateSelection() {
        if (animateEnabled) {
            // Running animators are ended first so that each starts cleanly on its new target.
            if (deselectAnimator.isRunning()) {
                deselectAnimator.end();
                deselectAnimator.cancel();
            }

            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }
        }

        // getChildAt returns null for an index outside the children, so an out-of-range position
        // changes no dot. lastPosition still records that position.
        if (lastPosition >= 0) {
            View dotLast = getChildAt(lastPosition);
            if (dotLast != null) {

                dotLast.setBackgroundResource(unselectedDrawableRes);

                if (animateEnabled) {
                    deselectAnimator.setTarget(dotLast);
                    deselectAnimator.start();
                }
            }
        }

        int currentPosition = getCurrentPosition();

        View dotCurrent = getChildAt(currentPosition);
        if (dotCurrent != null) {
            dotCurrent.setBackgroundResource(selectedDrawableRes);

            if (animateEnabled) {
                selectAnimator.setTarget(dotCurrent);
                selectAnimator.start();
            }
        }

        lastPosition = currentPosition;
    }

    public void onItemCountChanged() {
        int itemCount = getItemCount();

        // When the count equals the number of dots, the method returns early and nothing is
        // rebuilt. Otherwise lastPosition takes the current position if the old one still fits, or
        // resets if it does not. For example, lastPosition 4 with a new count of 3 becomes -1 and
        // then 0.
        if (itemCount == getChildCount()) {
            return;
        }

        if (lastPosition < itemCount) {
            lastPosition = getCurrentPosition();
        } else {
            lastPosition = -1;
        }

        if (lastPosition == -1 && itemCount > 0) {
            lastPosition = 0;
        }

        refreshDots();
    }

    public void setCurrentPosition(int currentPosition) {
        // The value is stored as given, with no range check, and updateSelection runs at once.
        this.currentPosition = currentPosition;
        updateSelection();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        onItemCountChanged();
    }

    public class ReverseInterpolator implements Interpolator {
        private ReverseInterpolator() {}

        @Override
        public float getInterpolation(float value) {
            // Maps t to |1 - t|, so 0 gives 1 and 1 gives 0, and the animator runs from its end
            // values back to its start values.
            return Math.abs(1.0f - value);
        }
    }
}
