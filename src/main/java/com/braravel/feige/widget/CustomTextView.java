/*
 * Text view that tells whether a string, measured with its own paint, is wider than the room
 * between its left and right padding.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.LogUtil;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 测量文本宽度的方法
    private int measureTextWidth(String text) {
        TextPaint paint = getPaint();
        paint.setTextSize(getTextSize());
        return (int) paint.measureText(text);
    }

    // 判断文本是否超过了可用空间的方法
    public boolean isTextTooLong(String text) {
        int textWidth = measureTextWidth(text);
        // Before layout, getWidth() is 0, so the room is zero or less and any text of positive
        // width counts as too long. The measured width is truncated to whole pixels.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        LogUtil.debug("textWidth:==" + textWidth);
        LogUtil.debug("availableWidth:==" + availableWidth);
        return textWidth > availableWidth;
    }
}
