/*
 * Stand-in for flipkart's circular-image drawable, which no registry serves: only the members the
 * app calls. A circle cut from its bounds, filled by an IconDrawer and ringed by a border.
 */
package com.flipkart.circularImageView;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CircularDrawable extends Drawable {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconDrawer drawer;
    private float borderWidth;

    public CircularDrawable() {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBitmapOrTextOrIcon(IconDrawer drawer) {
        this.drawer = drawer;
        invalidateSelf();
    }

    public void setBorder(int color, float width) {
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        borderWidth = width;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f - borderWidth / 2f;
        if (drawer != null) drawer.draw(canvas, cx, cy, radius);
        if (borderWidth > 0) canvas.drawCircle(cx, cy, radius, borderPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawer == null ? -1 : drawer.size();
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
