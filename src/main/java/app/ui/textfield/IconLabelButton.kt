/*
 * Draws a tappable row of text with a right arrow at its end, and keeps no state.
 */
package app.ui.textfield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A full-width row with a label and a trailing arrow; tapping anywhere on it calls [onClick].
 */
@Composable
fun IconLabelButton(
    label: String,
    onClick: () -> Unit = {},
) {
    // clickable is set before padding, so taps on the 16 dp padding count too.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the arrow leaves, which keeps the arrow at the
        // far end.
        Text(text = label, modifier = Modifier.weight(1f))
        // The arrow is only decoration, so it has no content description.
        Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
    }
}
