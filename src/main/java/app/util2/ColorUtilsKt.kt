/*
 * Mixes two colors, with ratio as the receiver's weight and always-opaque output, and picks black
 * or white for contrast by brightness.
 */
package app.util2

import android.graphics.Color

internal fun Int.blendColors(color: Int, ratio: Float): Int {
    val inverseRatio = 1f - ratio
    val r = Color.red(this) * ratio + Color.red(color) * inverseRatio
    val g = Color.green(this) * ratio + Color.green(color) * inverseRatio
    val b = Color.blue(this) * ratio + Color.blue(color) * inverseRatio
    return Color.argb(255, r.toInt(), g.toInt(), b.toInt())
}

/**
 * Weighted brightness; yellow 255,255,0 scores 225 and gets black, while pure red scores 76 and
 * gets white.
 */
internal fun Int.getContrastColor(): Int {
    val r = Color.red(this)
    val g = Color.green(this)
    val b = Color.blue(this)
    val yiq = (r * 299 + g * 587 + b * 114) / 1000
    return if (yiq >= 128) Color.BLACK else Color.WHITE
}
