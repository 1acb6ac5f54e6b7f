/*
 * Draws a filled triangle that fills the drawable's bounds and points toward a side picked from a
 * Gravity value. The constructor passes the gravity through PopupUtils.flipGravity and stores the
 * result. onBoundsChange rebuilds the triangle path whenever bounds change, and draw builds it
 * from getBounds only if no path exists yet. Color, alpha and color filter all go to the one
 * Paint, and getOpacity reads its answer from that paint.
 */
package app.ui.popup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import androidx.annotation.ColorInt;

/**
 * 三角
 */
public final class TriangleDrawable extends ColorDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gravity;
    private final int backColor;
    private Path path;

    public TriangleDrawable(@ColorInt int backColor, int gravity) {
        this.gravity = PopupUtils.flipGravity(gravity);
        // The field is 0, fully transparent, whatever is passed in; the argument becomes the
        // triangle's paint color instead.
        this.backColor = 0x0;
        this.paint.setColor(backColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(backColor);
        if (this.path == null) {
            updatePath(this.getBounds());
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public int getOpacity() {
        if (paint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }
        // Shifting right by 24 leaves the alpha byte of the ARGB color, for example 0x80FF0000
        // gives 128, which is neither case and so reports TRANSLUCENT.
        switch (paint.getColor() >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
        }
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    /**
     * Builds a new Path on every call rather than resetting the old one; synchronized on this
     * drawable.
     */
    private synchronized void updatePath(Rect newBounds) {
        this.path = new Path();

        // Points run from (0,0) to width and height, and the bounds' left and top offsets are not
        // added. A gravity other than these four leaves the path empty, so nothing is drawn.
        switch (gravity) {
            case Gravity.TOP:
                // up triangle
                this.path.moveTo(0, newBounds.height());
                // Integer halving: for bounds 21x10, TOP gives the points (0,10), (10,0) and
                // (21,10), with the apex at top center.
                this.path.lineTo(newBounds.width() / 2, 0);
                this.path.lineTo(newBounds.width(), newBounds.height());
                this.path.lineTo(0, newBounds.height());
                break;
            case Gravity.BOTTOM:
                // down triangle
                this.path.moveTo(0, 0);
                this.path.lineTo(newBounds.width() / 2, newBounds.height());
                this.path.lineTo(newBounds.width(), 0);
                this.path.lineTo(0, 0);
                break;
            case Gravity.START:
                // left triangle
                this.path.moveTo(newBounds.width(), newBounds.height());
                // START puts the apex at the left edge's middle and the base along the right edge.
                this.path.lineTo(0, newBounds.height() / 2);
                this.path.lineTo(newBounds.width(), 0);
                this.path.lineTo(newBounds.width(), newBounds.height());
                break;
            case Gravity.END:
                // right triangle
                this.path.moveTo(0, 0);
                this.path.lineTo(newBounds.width(), newBounds.height() / 2);
                this.path.lineTo(0, newBounds.height());
                this.path.lineTo(0, 0);
                break;
        }
        this.path.close();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColor(@ColorInt int color) {
        // Overridden so a new color reaches the triangle's paint, which is what draw and
        // getOpacity use.
        paint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

}
