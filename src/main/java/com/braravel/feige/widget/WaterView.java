/*
 * Draws a name many times as faint outlined text over the whole view, turned 30 degrees clockwise
 * about the centre, as a watermark. The name comes from the two-argument constructor or from
 * setWater_name. The XML constructors leave it null until it is set.
 */
package com.braravel.feige.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WaterView extends View {

  private String waterName;

  /**
   * Only stores the name. Nothing here calls invalidate, so the new name appears at the view's
   * next redraw.
   */
  public void setWater_name(String water_name) {
    this.waterName = water_name;
  }

  @Override
  public void onDraw(Canvas canvas) {

    canvas.save();
    // A new Paint is built on every draw: alpha 191 of 255, text size 46 pixels, and STROKE style,
    // so glyphs are drawn as 1-pixel outlines.
    Paint paint = new Paint();
    paint.setColor(Color.argb(191, 200, 200 + 15, 200));
    paint.setTextSize(46f);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1f);

    canvas.rotate(30f, getWidth() / 2f, getHeight() / 2f);//旋转画布，顺时针30度。

    // There are nine rows, at 10% to 90% of the height, with two copies per row. Rows 0.1 and 0.3
    // use x = 0.2 and 0.7 of the width; the other rows use width/4 and width/1.5, for example 150
    // and 400 on a 600-pixel view. Joining with "" makes a null name draw as the text null.
    canvas.drawText("" + waterName, (float) (getWidth() * 0.2), (float) (getHeight() * 0.1), paint);
    canvas.drawText("" + waterName, (float) (getWidth() * 0.7), (float) (getHeight() * 0.1), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.2), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.2), paint);

    canvas.drawText("" + waterName, (float) (getWidth() * 0.2), (float) (getHeight() * 0.3), paint);
    canvas.drawText("" + waterName, (float) (getWidth() * 0.7), (float) (getHeight() * 0.3), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.4), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.4), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.5), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.5), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.6), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.6), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.7), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.7), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.8), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.8), paint);

    canvas.drawText("" + waterName, getWidth() / 1.5f, (float) (getHeight() * 0.9), paint);
    canvas.drawText("" + waterName, getWidth() / 4f, (float) (getHeight() * 0.9), paint);
    super.onDraw(canvas);
    // restore undoes the rotation begun by save, so later drawing on this canvas is not rotated.
    canvas.restore();
  }

  public WaterView(Context context, String water_name) {
    super(context);
    waterName = water_name;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
  }

  public WaterView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public WaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
