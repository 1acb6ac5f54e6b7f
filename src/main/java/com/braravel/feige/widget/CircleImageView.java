/*
 * Image view that draws its bitmap cropped to a circle, with an optional stroked ring. Each image
 * setter turns its input into a bitmap and calls setupBitmapShader. That method builds a clamped
 * BitmapShader, derives the ring and image radii from the current view size, and has
 * updateShaderMatrix scale and centre the bitmap the way centre-crop does. onSizeChanged and
 * setBorderWidth rerun the setup because the geometry depends on size and border width.
 */
package com.braravel.feige.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.braravel.feige.R;

public class CircleImageView extends AppCompatImageView {

    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * imageRect is the view inset by borderWidth on every side, and the shader matrix maps the
     * bitmap into it.
     */
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private float circleRadius;
    private int bitmapHeight;
    private int bitmapWidth;
    private float borderRadius;
    /**
     * An image setter run by the superclass constructor comes before ready is true and before the
     * final rects and paints are assigned. In that case setup only sets pendingSetup, and the
     * setup is replayed at the end of this constructor.
     */
    private boolean ready;
    private boolean pendingSetup;
    private static final int VALUE_ZERO = 0;
    private static final int VALUE_ONE = 1;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, VALUE_ZERO);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly, because the override below accepts CENTER_CROP without applying
        // it.
        super.setScaleType(SCALE_TYPE);
        // Styleable index 1 is read as the border width in pixels, defaulting to 0, and index 0 as
        // the border colour, defaulting to black.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, VALUE_ZERO);
        borderWidth = ta.getDimensionPixelSize(VALUE_ONE, VALUE_ZERO);
        borderColor = ta.getColor(VALUE_ZERO, DEFAULT_BORDER_COLOR);
        ta.recycle();
        ready = true;
        if (pendingSetup) {
            setupBitmapShader();
            pendingSetup = false;
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is reused without rendering.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // A ColorDrawable is rendered into one pixel, and the shader's scaling and clamping
            // spread that colour over the circle.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(VALUE_ONE, VALUE_ONE, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic size reports -1, which makes createBitmap throw.
                // That case and running out of memory both return null, so the setup is skipped.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException ex) {
            return null;
        }
    }

    private void setupBitmapShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // Before layout the view size is zero, so the radii come out wrong; onSizeChanged reruns
        // this setup once real sizes exist.
        viewRect.set(VALUE_ZERO, VALUE_ZERO, getWidth(), getHeight());
        // The ring stroke is centred on borderRadius, so its outer edge meets the view edge. For
        // example, a 100x80 view with borderWidth 4 gives borderRadius min(38, 48) = 38 and an
        // imageRect of (4, 4, 96, 76), which is 92x72. That makes circleRadius 36, the stroke's
        // inner edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        // Resetting to identity keeps scales from piling up across calls.
        shaderMatrix.set(null);
        float scale;
        float dx = VALUE_ZERO;
        float dy = VALUE_ZERO;
        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // rect height and centred horizontally; otherwise it is scaled to the width and centred
        // vertically. For example, 200x100 into 92x72 gives a scale of 0.72, a scaled width of 144
        // and dx of -26.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are cut to whole pixels and shifted by borderWidth, so the image lands inside
        // imageRect rather than at the view origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The circle is centred on the view, which is also imageRect's centre because the inset is
        // equal on every side.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupBitmapShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the colour changes, so a redraw is enough without rebuilding the shader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        // Width changes the inset and both radii, so the whole setup reruns.
        this.borderWidth = borderWidth;
        setupBitmapShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupBitmapShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        setupBitmapShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        setupBitmapShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        setupBitmapShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted and ignored, while any other value throws.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
