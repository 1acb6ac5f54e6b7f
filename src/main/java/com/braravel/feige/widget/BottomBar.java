/*
 * Five-slot bottom navigation bar. Taps on each slot container go through onClick to selectTab,
 * which keeps currentPosition and oldPosition. It also sets the selected state of each slot's icon
 * and label by walking the child views by index, then notifies OnTabClickListener. Index 2 is
 * never selected, and tapping it only reports onTabReselected(-1). The two positions are saved in
 * a Bundle and reapplied on restore, so the highlight survives view recreation.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.LogUtil;

import com.braravel.feige.R;

public class BottomBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Positions match the child order of the slot container walked by the selection methods, and
     * TAB_THIRD is treated as non-selectable everywhere.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final int TAB_FOURTH = 3;
    public static final int TAB_FIFTH = 4;
    private View messageDot;
    private Context context;
    /**
     * Both positions start at 0, so the first slot starts highlighted, and a first tap on it
     * counts as a reselect.
     */
    private int oldPosition = 0;
    private int currentPosition = 0;
    /**
     * selectTab calls this without a null check, so it must be set before any slot can be tapped.
     */
    public OnTabClickListener listener;
    private RadioGroup radioGroup;

    /**
     * onTabChanged gets the new and previous positions, while onTabReselected gets the repeated
     * position, or -1 for index 2.
     */
    public interface OnTabClickListener {
        void onTabChanged(int position, int oldPosition);

        void onTabReselected(int position);
    }

    public BottomBar(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this view as root makes the layout this view's first child, which the
        // getChildAt(0) walks rely on. All five containers share one listener and are told apart
        // by id in onClick.
        View inflate = View.inflate(context, R.layout.layout_bottom_bar, this);
        View first = inflate.findViewById(R.id.ll_first);
        View second = inflate.findViewById(R.id.ll_second);
        View third = inflate.findViewById(R.id.ll_third);
        View forth = inflate.findViewById(R.id.ll_forth);
        View five = inflate.findViewById(R.id.ll_five);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        five.setOnClickListener(this);
        messageDot = inflate.findViewById(R.id.iv_msg_dot);
        initTabStates();
    }

    private void initTabStates() {
        // Assumes the layout root is a RelativeLayout whose first child is a LinearLayoutCompat
        // holding the five slot containers in position order.
        RelativeLayout relativeLayout = (RelativeLayout) getChildAt(0);
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) relativeLayout.getChildAt(0);
        for (int i = 0; i < linearLayoutCompat.getChildCount(); i++) {
            // Index 2 is skipped, so it never gets a selected state or a bold label.
            if (i == 2) {
            } else if (i == 4) {
                // The fifth slot nests its icon and label one level deeper inside a
                // ConstraintLayout, so it needs its own lookup path.
                ConstraintLayout layout = (ConstraintLayout) ((LinearLayoutCompat) linearLayoutCompat.getChildAt(i)).getChildAt(0);
                ImageView relativeLayout1 = (ImageView) layout.getChildAt(0);
                TextView textView = (TextView) layout.getChildAt(1);
                // Selection is only set here, never cleared, because nothing is selected yet
                // during construction.
                if (i == currentPosition) {
                    relativeLayout1.setSelected(true);
                    textView.setSelected(true);
                }
                // Every label is bolded, not only the selected one.
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                LogUtil.debug("current Position===" + i + "text===" + textView.getText());
            } else {
                LinearLayoutCompat childAt1 = (LinearLayoutCompat) linearLayoutCompat.getChildAt(i);
                TextView textView = (TextView) childAt1.getChildAt(1);
                ImageView relativeLayout1 = (ImageView) childAt1.getChildAt(0);
                if (i == currentPosition) {
                    relativeLayout1.setSelected(true);
                    textView.setSelected(true);
                }
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                LogUtil.debug("current Position===" + i + "text===" + "ss" + textView.getText());
            }
        }
    }

    /**
     * 隐藏红点
     */
    public void hideMessageDot() {
        messageDot.setVisibility(GONE);
    }

    /**
     * 显示红点
     */
    public void showMessageDot() {
        messageDot.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each container id maps to a fixed position, and any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_first:
                selectTab(TAB_FIRST);
                break;
            case R.id.ll_second:
                selectTab(TAB_SECOND);
                break;
            case R.id.ll_third:
                selectTab(TAB_THIRD);
                break;
            case R.id.ll_forth:
                selectTab(TAB_FOURTH);
                break;
            case R.id.ll_five:
                selectTab(TAB_FIFTH);
                break;
        }
    }

    /**
     * Selects the icon and label at position and clears all the others, walking exactly five
     * indices with the same skip and nesting rules as initTabStates.
     */
    public void updateTabSelection(int position, int oldPosition) {
        RelativeLayout relativeLayout = (RelativeLayout) getChildAt(0);
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) relativeLayout.getChildAt(0);
        for (int i = 0; i < 5; i++) {
            LogUtil.debug("index====  restoreTabState  index===" + i);
            if (i == 2) {
            } else if (i == 4) {
                ConstraintLayout layout = (ConstraintLayout) ((LinearLayoutCompat) linearLayoutCompat.getChildAt(i)).getChildAt(0);
                ImageView relativeLayout1 = (ImageView) layout.getChildAt(0);
                TextView textView = (TextView) layout.getChildAt(1);
                if (i == position) {
                    relativeLayout1.setSelected(true);
                    textView.setSelected(true);
                } else {
                    LogUtil.debug("index====  restoreTabState  disable index===" + i);
                    relativeLayout1.setSelected(false);
                    textView.setSelected(false);
                }
            } else {
                LinearLayoutCompat childAt1 = (LinearLayoutCompat) linearLayoutCompat.getChildAt(i);
                ImageView relativeLayout1 = (ImageView) childAt1.getChildAt(0);
                TextView textView = (TextView) childAt1.getChildAt(1);
                if (i == position) {
                    relativeLayout1.setSelected(true);
                    textView.setSelected(true);
                } else {
                    LogUtil.debug("index====  restoreTabState  disable index===" + i);
                    relativeLayout1.setSelected(false);
                    textView.setSelected(false);
                }
            }
        }
        invalidate();
    }

    /**
     * Same selection walk as updateTabSelection, used to redraw the saved position after a state
     * restore.
     */
    public void restoreTabSelection(int position, int oldPosition) {
        RelativeLayout relativeLayout = (RelativeLayout) getChildAt(0);
        LinearLayoutCompat containerLayout = (LinearLayoutCompat) relativeLayout.getChildAt(0);
        LinearLayoutCompat currentItemLayout = (LinearLayoutCompat) containerLayout.getChildAt(oldPosition);
        for (int i = 0; i < 5; i++) {
            LogUtil.debug("index====  restoreTabState  position===" + position);
            LogUtil.debug("index====  restoreTabState  index===" + i);
            if (i == 2) {
            } else if (i == 4) {
                ConstraintLayout layout = (ConstraintLayout) ((LinearLayoutCompat) containerLayout.getChildAt(i)).getChildAt(0);
                ImageView relativeLayout1 = (ImageView) layout.getChildAt(0);
                TextView textView = (TextView) layout.getChildAt(1);
                if (i == position) {
                    relativeLayout1.setSelected(true);
                    textView.setSelected(true);
                } else {
                    LogUtil.debug("index====  restoreTabState  disable index===" + i);
                    relativeLayout1.setSelected(false);
                    textView.setSelected(false);
                }
            } else {
                LinearLayoutCompat childAt1 = (LinearLayoutCompat) containerLayout.getChildAt(i);
                ImageView relativeLayout1 = (ImageView) childAt1.getChildAt(0);
                TextView textView = (TextView) childAt1.getChildAt(1);
                if (i == position) {
                    relativeLayout1.setSelected(true);
                    textView.setSelected(true);
                } else {
                    LogUtil.debug("index====  restoreTabState  disable index===" + i);
                    relativeLayout1.setSelected(false);
                    textView.setSelected(false);
                }
            }
        }
        invalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        LogUtil.debug("bottom index=== onRestoreInstanceState");
        // The cast holds because onSaveInstanceState returns a Bundle. The keys must match the
        // ones written there, and a missing key keeps the current field value.
        Bundle bundle = (Bundle) state;
        Parcelable superStateData = bundle.getParcelable("super_data");
        currentPosition = bundle.getInt("curPosition", currentPosition);
        oldPosition = bundle.getInt("oldPosition", oldPosition);
        LogUtil.debug("bottom index=== onRestoreInstanceState curPosition" + currentPosition);
        LogUtil.debug("bottom index=== onRestoreInstanceState oldPosition" + oldPosition);
        // The highlight is reapplied from the restored fields before the nested superclass state
        // is handed back to super.
        restoreTabSelection(currentPosition, oldPosition);
        super.onRestoreInstanceState(superStateData);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        LogUtil.debug("bottom index=== onSaveInstanceState");
        Bundle curBundle = new Bundle();
        // The superclass state is nested under its own key so that onRestoreInstanceState can
        // unwrap it and pass it on.
        curBundle.putParcelable("super_data", super.onSaveInstanceState());
        curBundle.putInt("curPosition", currentPosition);
        curBundle.putInt("oldPosition", oldPosition);
        return curBundle;
    }

    /**
     * Only stores the value, with nothing redrawn. However, the stored currentPosition decides
     * whether the next tap counts as a change or a reselect.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setOldPosition(int position) {
        oldPosition = position;
    }

    public void selectTab(int position) {
        // Index 2 never moves the selection: it reports onTabReselected(-1) and leaves both
        // positions untouched.
        if (position != 2) {
            // The previous current value moves into oldPosition before the comparison, so the
            // check asks whether the tapped slot was already current. For example, with current at
            // 0, tapping 3 gives old 0, current 3 and onTabChanged(3, 0). Tapping 3 again gives
            // old 3 and onTabReselected(3).
            oldPosition = currentPosition;
            currentPosition = position;
            if (position == this.oldPosition) {
                listener.onTabReselected(position);
            } else {
                LogUtil.debug("onItemClick 1 current position index====" + currentPosition);
                LogUtil.debug("onItemClick 1 oldPosition position old====" + oldPosition);
                // The highlight is applied before the listener is told, so the listener already
                // sees the new selection.
                updateTabSelection(currentPosition, oldPosition);
                listener.onTabChanged(currentPosition, oldPosition);
            }
            LogUtil.debug("onItemClick 2 current position index====" + currentPosition);
            LogUtil.debug("onItemClick 2 oldPosition position old====" + oldPosition);
        } else {
            listener.onTabReselected(-1);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
