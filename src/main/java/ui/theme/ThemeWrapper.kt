/*
 * Wraps Compose content in a MaterialTheme built from ColorPalette, DefaultTextStyle and
 * DefaultContentPadding. A dark and a light Material colour set are both built from the same three
 * palette colours.
 */
package ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

object ThemeWrapper {

    private val primaryTextStyle = darkColors(
        primary = ColorPalette.secondary,
        primaryVariant = ColorPalette.primary,
        secondary = ColorPalette.tertiary,
    )

    private val secondaryTextStyle = lightColors(
        primary = ColorPalette.secondary,
        primaryVariant = ColorPalette.primary,
        secondary = ColorPalette.tertiary,
    )

    @Composable
    fun ThemedContainer(
        isDarkMode: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        // The arguments are positional: colours, typography, shapes, then the content lambda.
        MaterialTheme(
            secondaryTextStyle,
            DefaultTextStyle.default,
            DefaultContentPadding.default,
            content
        )
    }
}
