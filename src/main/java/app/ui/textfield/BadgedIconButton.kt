/*
 * Draws a clickable row: an optional icon carrying a badge with the action's position, then a text
 * label. ActionType only supplies the badge number, through its ordinal.
 */
package app.ui.textfield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The position of an action in a row of actions; its number is shown as the icon's badge. */
enum class ActionType { FIRST, SECOND, THIRD }

/**
 * One clickable action row: the icon (when there is one) with the action's number as a badge,
 * then the description as the label.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BadgedIconButton(
    type: ActionType,
    contentDescription: String,
    iconRes: Int?,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the whole row, including its 16 dp padding, responds to
    // taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon, neither the icon nor the badge is drawn, only the label.
        if (iconRes != null) {
            // The badge is the ordinal plus one: FIRST shows 1 and THIRD shows 3. Reordering the
            // enum changes the numbers.
            BadgedBox(badge = { Badge { Text("${type.ordinal + 1}") } }) {
                Icon(painter = painterResource(iconRes), contentDescription = contentDescription)
            }
        }
        // The same text labels the row and describes the icon for accessibility.
        Text(text = contentDescription, modifier = Modifier.padding(start = 16.dp))
    }
}
