/*
 * Measures a view with no size limit, lays it out at that size and draws it into a new bitmap. The
 * view is left laid out afterwards.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view (a map pin's layout) into a bitmap, at the size it measures to.
 */
public final class IconFactory {

    private IconFactory() {
    }

    public static Bitmap createIcon(Context context, View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Each side is at least 1 px, because Bitmap.createBitmap rejects a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
