/*
 * Converts density-independent pixels to whole screen pixels using the system display metrics,
 * rounded to the nearest pixel; the Int form converts through Float.
 */
package app.ui

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

fun Float.toPixels(): Int =
    TypedValue
        .applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            Resources.getSystem().displayMetrics,
        ).roundToInt()

fun Int.toPixelsInt(): Int = this.toFloat().toPixels()
