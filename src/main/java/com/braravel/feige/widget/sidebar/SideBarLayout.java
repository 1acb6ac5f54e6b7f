/*
 * Lays 27 labels out in equal cells filling the padded height, draws them, and turns a touch's y
 * back into a cell. onMeasure only suggests a size; onDraw and indexAt both take the cell height
 * from the height actually laid out, so what is drawn and what is hit always line up.
 * selectedIndex is the one state shared between touch and drawing: onTouchEvent sets or clears it
 * and invalidates, and onDraw reads it to colour and embolden one label.
 */
package com.braravel.feige.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z index strip beside a contact list, with "#" last for names that start with neither a
 * letter nor a Chinese character (the letters PinyinUtils.getIndexLetter gives). Touching or
 * sliding over it reports each newly touched letter once; the touched letter is drawn
 * highlighted until the finger lifts.
 */
public class SideBarLayout extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF2567FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is highlighted, since it never equals a loop index in onDraw.
     */
    private int selectedIndex = -1;
    private OnSideBarScrollListener onSideBarScrollListener;

    public interface OnSideBarScrollListener {
        void onSideBarScrollUpdateItem(String selectedCharacter);
    }

    public SideBarLayout(Context context) {
        this(context, null);
    }

    public SideBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converting 12sp to pixels makes the labels follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops the reports.
     */
    public void setSideBarLayout(OnSideBarScrollListener listener) {
        this.onSideBarScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(paint.measureText("W")) * 2 + getPaddingLeft() + getPaddingRight();
        // The line height is rounded up before it is multiplied, e.g. ascent -11 and descent 3
        // give 14 × 1.4 = 19.6, so 20 × 27 = 540 plus the vertical padding.
        int wantedHeight = (int) Math.ceil((paint.descent() - paint.ascent()) * 1.4f) * LETTERS.length
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = cellHeight();
        // Before layout, or when padding uses up the height, the cells have no height and nothing
        // is drawn.
        if (cellHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Text is drawn from its baseline, so shifting by minus half of ascent plus descent puts
        // the glyph's middle on centerY.
        float baselineShift = -(paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = i == selectedIndex;
            paint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            canvas.drawText(LETTERS[i], centerX, centerY + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getY());
                // Staying inside one cell reports nothing; after a lift selectedIndex is -1 again,
                // so the next touch always reports.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (onSideBarScrollListener != null) {
                        onSideBarScrollListener.onSideBarScrollUpdateItem(LETTERS[index]);
                    }
                }
                // Consuming DOWN is what keeps the later MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                // A cancelled gesture clears the highlight without counting as a click.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A touch above the first letter counts as "A" and one below the last as "#", so sliding off
     * either end keeps the nearest letter.
     */
    private int indexAt(float y) {
        float cellHeight = cellHeight();
        if (cellHeight <= 0) {
            // With no height, every touch maps to the first letter.
            return 0;
        }
        // With top padding 10 and cells 20 high, y = 55 gives 45 / 20 = 2.25, so index 2, "C".
        int index = (int) ((y - getPaddingTop()) / cellHeight);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }
}
