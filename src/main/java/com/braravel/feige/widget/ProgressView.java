/*
 * Draws a filled rectangle from the left edge whose width is the progress fraction times the
 * screen width, as a horizontal progress bar. setProgress and setColor store a value and request a
 * redraw. onSizeChanged records the view height and creates the rectangle that onDraw then resizes
 * and paints. The width comes from the screen, not from the view itself.
 */
package com.braravel.feige.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.LogUtil;
import app.util.ScreenUtils;

public class ProgressView extends View {
    private int color = 0x1a2567ff;
    private float progress = 0.f;
    private Paint paint;
    private int  height;
    private int screenWidth;
    public Rect progressRect;
    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    // 设置 颜色
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    // 设置 进度
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The context is cast to Activity, so building this view with any other kind of context
        // throws ClassCastException.
        screenWidth = ScreenUtils.getScreenWidth((Activity) context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.info("draw progress===" + progress);
        LogUtil.info("draw width==" + screenWidth);
        // Example: progress 0.25 on a 1080-pixel-wide screen gives 270. Progress is not clamped,
        // so values above 1 reach past the screen edge.
        int width = (int) (progress * screenWidth);
        LogUtil.info("draw width" + width);
        progressRect.set(0, 0, width, height);
        canvas.drawRect(progressRect, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        progressRect = new Rect(0, 0 , 0, height);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
