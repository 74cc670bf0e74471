/*
 * Wraps an empty Spacer with only its width set, so callers give gaps in Dp without building the
 * modifier each time.
 */
package app.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Empty horizontal space of the given width between items in a row. */
@Composable
fun HorizontalSpacer(width: Dp) {
    Spacer(modifier = Modifier.width(width))
}
