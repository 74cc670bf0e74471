package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.HeaderTextColor
import app.ui.textfield.ActionType
import app.ui.textfield.BadgedIconButton
import com.dralevia.page365.R

/**
 * Composable: a section title followed by a card with three action rows (first, second, third),
 * separated by dividers.
 *
 * @param modifier layout modifier
 * @param firstIcon optional value passed to the first row
 * @param secondIcon optional value passed to the second row
 * @param thirdIcon optional value passed to the third row
 * @param onFirst callback for the first row
 * @param onSecond callback for the second row
 * @param onThird callback for the third row
 */
@Composable
fun showActions(
    modifier: Modifier = Modifier,
    firstIcon: Int? = null,
    secondIcon: Int? = null,
    thirdIcon: Int? = null,
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {},
    onThird: () -> Unit = {},
): Unit {
    // The three rows are always shown in the fixed order first, second, third, each with its own
    // callback, which does nothing by default.
    Column(modifier = modifier) {
        // The header is padded only at start and top, matching the card's 16dp inset below it.
        Text(
            stringResource(R.string.action_header),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            style = MaterialTheme.typography.h6.copy(color = HeaderTextColor)
        )
        // The 16dp padding is applied after fillMaxWidth, so the card fills the width minus 16dp
        // on each side.
        Card(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            elevation = 4.dp
        ) {
            Column {
                // Each row passes its icon straight through, so a null icon reaches
                // BadgedIconButton unchanged; rows are never hidden when an icon is missing.
                BadgedIconButton(
                    type = ActionType.FIRST,
                    contentDescription = stringResource(R.string.action_first),
                    iconRes = firstIcon,
                    onClick = onFirst
                )
                // Dividers are inset 16dp on both sides so they line up with the card's content
                // rather than its edges.
                Divider(modifier = Modifier.padding(horizontal = 16.dp))
                BadgedIconButton(
                    type = ActionType.SECOND,
                    contentDescription = stringResource(R.string.action_second),
                    iconRes = secondIcon,
                    onClick = onSecond
                )
                Divider(modifier = Modifier.padding(horizontal = 16.dp))
                BadgedIconButton(
                    type = ActionType.THIRD,
                    contentDescription = stringResource(R.string.action_third),
                    iconRes = thirdIcon,
                    onClick = onThird
                )
            }
        }
    }
}
