package com.braravel.feige.ui.common;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a folder path so that lines break after a "/" rather than inside a folder name:
 * "企业空间/项目/2023年度报告" becomes "企业空间/项目/" and "2023年度报告" when it does not fit on one line.
 * A single name wider than the view still wraps where the TextView puts it. The text is laid out
 * again when the width changes.
 */
public class AutoStyleTextView extends AppCompatTextView {

    private String mText;

    public AutoStyleTextView(Context context) {
        super(context);
    }

    public AutoStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMText(String text) {
        mText = text;
        applyText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && mText != null) {
            // setText during layout is not picked up by the pass already running.
            post(() -> applyText(getWidth()));
        }
    }

    private void applyText(int width) {
        if (mText == null) {
            setText(null);
            return;
        }
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            // Not laid out yet: show it plainly, onSizeChanged breaks it later.
            setText(mText);
            return;
        }
        TextPaint paint = getPaint();
        StringBuilder result = new StringBuilder();
        StringBuilder line = new StringBuilder();
        int start = 0;
        while (start < mText.length()) {
            int slash = mText.indexOf('/', start);
            int end = slash < 0 ? mText.length() : slash + 1;
            String part = mText.substring(start, end);
            if (line.length() > 0 && paint.measureText(line.toString() + part) > available) {
                result.append(line).append('\n');
                line.setLength(0);
            }
            line.append(part);
            start = end;
        }
        result.append(line);
        setText(result.toString());
    }
}
