/*
 * Shows a watermark by setting a WatermarkDrawable as the view's background. The drawable repeats
 * the text, plus an optional subtitle, in staggered rows on a canvas rotated by the stored angle.
 * init fills the view's fields and copies them into the drawable; each setter updates both and
 * then invalidates. Views made by the XML constructors skip init, so they have no drawable and
 * their setters only store values.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DensityUtils;

/**
 * 水印文件
 */
public class Watermark extends View {

  /**
   * These fields are applied in init(). The drawable keeps its own copies, which the setters
   * below also update.
   */
  private float textSize, rotation, subTextSize, subTextWidth;
  private int textColor;
  private String text, subText;
  private WatermarkDrawable drawable;
  private static Watermark instance;


  public Watermark(Context context, String waterName) {
    super(context);

    init(context, waterName, "");
  }

  public Watermark(Context context, String waterName, String subText) {
    super(context);

    init(context, waterName, subText);
  }

  public Watermark(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public Watermark(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public Watermark(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }


  private void init(Context context, String title, String subTitle) {
    text = title;
    // The alpha byte 0x0D is 13 of 255, so the text is about 5% opaque.
    textColor = 0x0D333333;
    textSize = 18;
    rotation = -25;
    // subTextSize and subText must be set before the drawable is built. Its constructor copies
    // them from this view, and no setter updates them afterwards.
    subTextSize = 18;
    subText = subTitle;
    drawable = new WatermarkDrawable(context, title);
    drawable.text = title;
    drawable.textColor = textColor;
    drawable.textSize = textSize;
    drawable.angle = rotation;
    setBackground(drawable);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * Overrides View.setRotation, so the view itself is never rotated. The value is passed to the
   * drawable.
   */
  @Override
  public void setRotation(float rotation) {
    this.rotation = rotation;
    if (drawable != null) drawable.angle = rotation;
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    if (drawable != null) drawable.text = text;
    invalidate();
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
    if (drawable != null) drawable.textColor = textColor;
    invalidate();
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
    if (drawable != null) drawable.textSize = textSize;
    invalidate();
  }

  public class WatermarkDrawable extends Drawable {

    private Paint boldPaint = new Paint();
    private Paint subPaint = new Paint();
    private Context context;
    private String text, subText;
    private float subTextSize;
    private float angle;
    private int textColor;
    private float textSize;

    private WatermarkDrawable(Context context, String text) {
      boldPaint.setFakeBoldText(true);
      this.context = context;
      this.text = text;
      this.subTextSize = Watermark.this.subTextSize;
      this.subText = Watermark.this.subText;
    }

    /**
     * Alpha and colour filters are ignored, and opacity is always reported as TRANSLUCENT.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
      // The right and bottom of the bounds act as width and height, and length is the diagonal.
      // Bounds of 1080 x 1920 give length 2202 and ratioY 220, so rows fall at y = 220, 440 …
      // 2200.
      int x = getBounds().right;
      int y = getBounds().bottom;
      int length = (int) Math.sqrt(x * x + y * y);

      boldPaint.setColor(textColor);
      // Sizes pass through DensityUtils.spToPx on every draw, so a setTextSize change shows at the
      // next draw after invalidate.
      boldPaint.setTextSize(app.util.DensityUtils.spToPx(context.getResources(), textSize));
      boldPaint.setAntiAlias(true);

      subPaint.setColor(textColor);
      subPaint.setTextSize(DensityUtils.spToPx(context.getResources(), subTextSize));
      subPaint.setAntiAlias(true);

      float textWidth = boldPaint.measureText(text);

      if (!TextUtils.isEmpty(subText)) {
        subTextWidth = subPaint.measureText(subText);
      }

      canvas.drawColor(Color.TRANSPARENT);

      canvas.save();
      // The canvas turns about its origin, not its centre. Each row starts at -x, a full width
      // left of the bounds, and runs while nextX is below x.
      canvas.rotate(angle);

      int ratioY = length / 10;
      int index = 0;

      for (int pos = ratioY; pos <= length; pos = pos + ratioY) {
        float nextX = -x;

        // Odd rows start one text width further right, which staggers the rows. Copies within a
        // row are 6 text widths apart.
        int ratio = index % 2;

        nextX = nextX + ratio * textWidth;

        // The textWidth check ends the loop for empty text, whose width of 0 would never advance
        // nextX.
        while (nextX < x && textWidth > 0) {
          // The main text is drawn with boldPaint and the subtitle with subPaint, and the separator
          // is added even when subText is empty.
          canvas.drawText(text + "    ", nextX, pos, boldPaint);
          if (!TextUtils.isEmpty(subText)) {
            canvas.drawText(subText, nextX + boldPaint.measureText(text + "    "), pos, subPaint);
          }
          nextX = nextX + 6 * textWidth;
        }

        index++;
      }

      canvas.restore();
    }
  }

}
