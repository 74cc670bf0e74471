package ui.theme2

import a1.c0_2

object ThemeColors {
    /**
     * Primary and on-surface colors are built from the same value, 4279942300.
     */
    private val primaryColor = c0_2.c(4279942300)
    fun getPrimaryColor(): Long { return primaryColor }

    private val surfaceColor = c0_2.c(4279738758)
    fun getOnSurfaceColor(): Long { return onSurfaceColor }

    private val onSurfaceColor = c0_2.c(4279942300)
    fun getSurfaceColor(): Long { return surfaceColor }
}
