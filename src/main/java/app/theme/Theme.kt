/*
 * Wraps Compose content in MaterialTheme with the app palette plus the shared typography and
 * shapes. Both palettes set primary, primaryVariant and secondary from Colors.kt. Every other
 * color slot keeps the Material default for its light or dark variant.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val darkColors = darkColors(
    primary = accentColor,
    primaryVariant = tintColor,
    secondary = backgroundColor
)

private val lightColors = lightColors(
    primary = accentColor,
    primaryVariant = tintColor,
    secondary = backgroundColor
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // The light palette is used regardless of darkTheme
    MaterialTheme(
        colors = lightColors,
        typography = getTypography(),
        shapes = getShapes(),
        content = content
    )
}
