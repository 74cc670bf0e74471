/*
 * TitledItem passes its arguments in order to Content. BannerSection stacks up to two texts, a
 * subtitle1 line above a body2 line, 2 dp apart.
 */
package app.ui.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The home screen's header: [Content] under the names HomeScreen passes. */
@Composable
fun TitledItem(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    label: String? = null,
    description: String? = null,
    onClick: () -> Unit = {},
) = Content(modifier, title, subtitle, label, description, onClick)

/** A section of the home screen: its text, with the hint below it; a null text shows nothing. */
@Composable
fun BannerSection(modifier: Modifier = Modifier, text: String? = null, hint: String? = null) {
    // The spacing goes only between lines that are shown, so a single line gets no gap.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // Each line is dropped on its own when it is null, so a null text still lets the hint
        // show.
        text?.let { Text(it, style = MaterialTheme.typography.subtitle1) }
        hint?.let { Text(it, style = MaterialTheme.typography.body2) }
    }
}
