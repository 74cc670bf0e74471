/*
 * Draws a Material Divider with 8 dp of empty space above and below it, so the sections stay clear
 * of the line.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A full-width line between two sections of a screen. */
@Composable
fun SectionSeparator() {
    Divider(modifier = Modifier.padding(vertical = 8.dp))
}
