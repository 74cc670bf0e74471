package ui.theme

import androidx.compose.runtime.Composable
import e0.c1_2
import e0.q_2
import t.j_2

object ThemeWrapper {

    /**
     * This is built but never passed to ThemedContainer.
     */
    private val primaryTextStyle = q_2.d(
        ColorPalette.secondary, ColorPalette.primary, ColorPalette.tertiary,
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null
    )

    private val secondaryTextStyle = q_2.h(
        ColorPalette.secondary, ColorPalette.primary, ColorPalette.tertiary,
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null
    )

    /**
     * The isDarkMode parameter is accepted and then ignored, so the same styles apply in both
     * modes.
     */
    @Composable
    fun ThemedContainer(
        isDarkMode: Boolean = j_2.a(),
        content: @Composable () -> Unit
    ) {
        c1_2.a(
            secondaryTextStyle,
            DefaultTextStyle.default,
            DefaultContentPadding.default,
            content
        )
    }
}
