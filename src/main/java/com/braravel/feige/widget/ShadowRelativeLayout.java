/*
 * Paints a blurred, optionally rounded and offset rectangle behind a RelativeLayout's background
 * and children to look like a drop shadow. The constructor reads the shadow attributes from XML
 * and builds the blur paint from them. draw then wraps the background once so it sits inside the
 * padding, paints the shadow within the padding bounds, and lets normal drawing cover it. The
 * padding leaves room for the blur to show around the content.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braravel.feige.R;

public class ShadowRelativeLayout extends RelativeLayout {

    private int shadowColor = Color.parseColor("#80ebedf4");
    private float shadowRadius = 30f;
    private float cornerRadius = 0f;
    private float shadowDx = 0f;
    private float shadowDy = 0f;

    private Paint shadowPaint;

    public ShadowRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Attributes must be read before setupShadowPaint, which copies the color and blur radius
        // into the paint; the paint is not rebuilt later.
        readAttributes(context, attrs);
        setupShadowPaint();
    }


    /***
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        if (typedArray != null) {
            // Indices are positions in the ShadowRelativeLayout styleable array, so they must
            // follow the declared attribute order; an absent attribute keeps the field's default.
            shadowColor = typedArray.getColor(1, shadowColor);
            cornerRadius = typedArray.getDimension(4, cornerRadius);
            shadowRadius = typedArray.getDimension(0, shadowRadius);
            shadowDx = typedArray.getDimension(2, shadowDx);
            shadowDy = typedArray.getDimension(3, shadowDy);
            typedArray.recycle();
        }
    }

    /***
     * 按内边距缩进背景，使阴影露出在背景之外
     */
    private boolean insetBackground() {

        Drawable oldContainerBackground = getBackground();
        // An existing InsetDrawable is left alone, so the background is wrapped at most once even
        // though draw calls this on every frame.
        if (oldContainerBackground == null || oldContainerBackground instanceof InsetDrawable) {
            return false;
        }

        Drawable newContainerBackground = new InsetDrawable(oldContainerBackground,
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight(),
                getPaddingBottom()
        );
        setBackground(newContainerBackground);
        return true;

    }

    /***
     * 初始化画笔
     */
    private void setupShadowPaint() {
        //关闭硬件加速，使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        // The blur spreads the rounded rectangle by about shadowRadius outward into the
        // surrounding padding.
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
    }

    /***
     * 阴影区域
     */
    private RectF getRectF() {
        // Example: padding 20 on each side, size 300x200, shadowDx 0 and shadowDy 5 give left 20,
        // top 25, right 280, bottom 185.
        return new RectF((float) getPaddingLeft() + shadowDx,
                (float) getPaddingTop() + shadowDy,
                (float) getWidth() - getPaddingRight() + shadowDx,
                (float) getHeight() - getPaddingBottom() + shadowDy);
    }

    @Override
    public void draw(Canvas canvas) {

        // Must do this before calling ‘super.draw(canvas); ’
        insetBackground();

        RectF content = getRectF();

        //绘制阴影区域
        canvas.drawRoundRect(content, cornerRadius, cornerRadius, shadowPaint);

        // 继续完成剩下的Draw
        super.draw(canvas);

    }

    @Override
    public boolean isOpaque() {
        // Reports not opaque because the blurred edges are partly transparent, so whatever lies
        // behind this view must still be drawn.
        return false;
    }
}
