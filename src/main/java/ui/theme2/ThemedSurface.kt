package ui.theme2

import androidx.compose.runtime.Composable
import e0.c1_2
import e0.q_2
import t.j_2

object ThemedSurface {
    /**
     * Reading ThemeColors here makes that object initialize first.
     */
    private val filledStyle = q_2.d(
        ThemeColors.getOnSurfaceColor(),
        ThemeColors.getPrimaryColor(),
        ThemeColors.getSurfaceColor()
    )
    private val outlinedStyle = q_2.h(
        ThemeColors.getOnSurfaceColor(),
        ThemeColors.getPrimaryColor(),
        ThemeColors.getSurfaceColor()
    )
    
    @Composable
    fun ThemedSurface(
        filled: Boolean = j_2.a(),
        content: @Composable () -> Unit
    ) {
        // outlinedStyle is applied whether or not [filled] is set
        c1_2.a(
            outlinedStyle,
            TextDefaults.getDefaultTextStyle(),
            ThemeSpacing.getValues(),
            content
        )
    }
}
