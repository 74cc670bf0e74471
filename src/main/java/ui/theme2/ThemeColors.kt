/*
 * Holds three packed ARGB colours behind getters. Primary and on-surface share one value, so both
 * getters return an equal Color.
 */
package ui.theme2

import androidx.compose.ui.graphics.Color

object ThemeColors {
    private val primaryColor = Color(4279942300)
    fun getPrimaryColor(): Color { return primaryColor }

    private val surfaceColor = Color(4279738758)
    fun getOnSurfaceColor(): Color { return onSurfaceColor }

    private val onSurfaceColor = Color(4279942300)
    fun getSurfaceColor(): Color { return surfaceColor }
}
