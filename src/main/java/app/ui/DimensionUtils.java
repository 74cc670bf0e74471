/*
 * Converts between dp and pixels using the density of the given context's resources, rounding to
 * whole pixels.
 */
package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** dp / px conversions with the context's display metrics. */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    /**
     * For example, density 2.625 and 16 dp give 42.0, so 42 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Pixels to dp. */
    public static int convertPixels(Context context, int px) {
        // Float division comes before rounding: 100 px at density 2.625 is 38.1, so 38 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** The display's width and height in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
