/*
 * Stand-in for flipkart's circular-image icon drawer (see CircularDrawable): a bitmap on a
 * coloured disc, kept the margin's width inside the circle.
 */
package com.flipkart.circularImageView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class IconDrawer {
    private final Bitmap bitmap;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float margin;

    public IconDrawer(Bitmap bitmap, int backgroundColor) {
        this.bitmap = bitmap;
        backgroundPaint.setColor(backgroundColor);
    }

    public IconDrawer margin(float margin) {
        this.margin = margin;
        return this;
    }

    int size() {
        return bitmap == null ? -1 : Math.max(bitmap.getWidth(), bitmap.getHeight()) + Math.round(2 * margin);
    }

    void draw(Canvas canvas, float cx, float cy, float radius) {
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (bitmap == null) return;
        float half = Math.max(0f, radius - margin) / (float) Math.sqrt(2);
        canvas.drawBitmap(bitmap, null, new RectF(cx - half, cy - half, cx + half, cy + half), bitmapPaint);
    }
}
