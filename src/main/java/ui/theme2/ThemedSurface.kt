/*
 * Wraps composable content in a MaterialTheme built from the colours, typography and shapes of the
 * sibling theme objects.
 */
package ui.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

object ThemedSurface {
    /**
     * The positional arguments map on-surface to primary, primary to primaryVariant and surface to
     * secondary. All other colour slots keep the darkColors or lightColors defaults.
     */
    private val filledStyle = darkColors(
        ThemeColors.getOnSurfaceColor(),
        ThemeColors.getPrimaryColor(),
        ThemeColors.getSurfaceColor()
    )
    private val outlinedStyle = lightColors(
        ThemeColors.getOnSurfaceColor(),
        ThemeColors.getPrimaryColor(),
        ThemeColors.getSurfaceColor()
    )
    
    @Composable
    fun ThemedSurface(
        filled: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        // outlinedStyle is applied whether or not [filled] is set
        MaterialTheme(
            outlinedStyle,
            TextDefaults.getDefaultTextStyle(),
            ThemeSpacing.getValues(),
            content
        )
    }
}
