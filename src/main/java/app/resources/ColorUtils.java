/*
 * Decides whether a packed color looks light by its weighted brightness.
 */
package app.resources;

import android.graphics.Color;

public class ColorUtils {

    public static boolean isLightColor(int color) {
        double red = Color.red(color) * Color.red(color) * .241;
        double green = Color.green(color) * Color.green(color) * .691;
        double blue = Color.blue(color) * Color.blue(color) * .068;

        // Example: white gives sqrt(65025) = 255 and counts as light. Pure red gives
        // sqrt(0.241·65025) ≈ 125, which is under 130, so it does not.
        return Math.sqrt(red + green + blue) > 130;
    }
}
