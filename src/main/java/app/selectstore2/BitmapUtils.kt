/*
 * Converts drawables to bitmaps for code that needs a Bitmap.
 */
package app.selectstore2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object BitmapUtils {
    /**
     * The drawable drawn on a bitmap of its own size (1 x 1 for drawables without one, such as a
     * colour); a bitmap drawable gives its bitmap.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        drawable ?: return null
        // A bitmap drawable's own bitmap is returned as is, not copied, so changes to it also show
        // in the drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size, such as colours, report -1, and createBitmap rejects
        // sizes below 1; hence the coercion.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // This sets the drawable's bounds to the bitmap size, and those bounds stay on the
        // drawable after the call.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
