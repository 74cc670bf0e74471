/*
 * Draws a Drawable into a new ARGB bitmap sized to its intrinsic size. Any side that is unknown or
 * zero falls back to 1.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

object DrawableUtils {

    /**
     * Draws the drawable into a new bitmap of its intrinsic size; a drawable without a size, or
     * none at all, gives a blank 1x1 bitmap.
     */
    @JvmStatic
    fun toBitmap(drawable: Drawable?): Bitmap {
        val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: 1
        val height = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable?.apply {
            // setBounds changes the drawable itself, so it keeps these bounds after the call.
            setBounds(0, 0, width, height)
            draw(Canvas(bitmap))
        }
        return bitmap
    }
}
