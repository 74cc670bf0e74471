/*
 * Compose UI pieces for a dialog and for list rows, each drawn entirely from its parameters and
 * holding no state of its own. The caller owns the flags and the progress value and handles the
 * click callbacks, so a row's check mark changes only after the caller updates its flag and the
 * composable recomposes. showDialogButtons stacks a title, a progress bar and a card of three
 * tappable action rows. showCheckableItem draws one tappable row whose trailing icon reflects a
 * checked flag, and showLeadingIcon draws a small filled check badge.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.accentColor
import app.theme.TitleColor
import spacers.VerticalSpacer
import com.dralevia.page365.R.drawable as Drawables
import com.dralevia.page365.R.string as Strings

/**
 * With all defaults the bar is empty, no check marks show and every tap does nothing. Each enabled
 * flag only toggles that row's check icon. It does not disable the row, so its callback still
 * fires on every tap.
 */
@Composable
internal fun showDialogButtons(
    modifier: Modifier = Modifier,
    spacing: Float = 0f,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onNeutral: () -> Unit = {},
    dismissEnabled: Boolean = false,
    confirmEnabled: Boolean = false,
    neutralEnabled: Boolean = false
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(Strings.dialog_title),
            fontWeight = FontWeight.Bold
        )
        // The spacing value is the bar's filled fraction of the width: 0f is empty, 0.25f fills a
        // quarter and 1f fills it all.
        LinearProgressIndicator(
            progress = spacing,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
        )
        VerticalSpacer(16.dp)
        Text(text = stringResource(Strings.actions_header))
        Card(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Column {
                // Each action row shows an indicator while its flag is set
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.textButtonColors(contentColor = Color.Black)
                ) {
                    // The weighted label fills whatever width the trailing icons leave, which
                    // keeps the check and arrow pinned to the right edge.
                    Text(
                        text = stringResource(Strings.dismiss_label),
                        modifier = Modifier.weight(1f, true)
                    )
                    // The check animates in and out when dismissEnabled changes. While it is
                    // hidden it takes no width, so the label widens and the arrow stays at the
                    // edge.
                    AnimatedVisibility(visible = dismissEnabled) {
                        Icon(imageVector = Icons.Default.Check, contentDescription = null)
                    }
                    // The arrow is drawn in every state, whatever the flag is.
                    Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
                // Dividers sit only between rows, so three rows get two dividers.
                Divider()
                TextButton(
                    onClick = onConfirm,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.textButtonColors(contentColor = Color.Black)
                ) {
                    // Same layout as the dismiss row, with the label pushing the icons to the
                    // right.
                    Text(
                        text = stringResource(Strings.confirm_label),
                        modifier = Modifier.weight(1f, true)
                    )
                    // Driven by confirmEnabled, in the same way the dismiss row uses its flag.
                    AnimatedVisibility(visible = confirmEnabled) {
                        Icon(imageVector = Icons.Default.Check, contentDescription = null)
                    }
                    Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
                Divider()
                TextButton(
                    onClick = onNeutral,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.textButtonColors(contentColor = Color.Black)
                ) {
                    Text(
                        text = stringResource(Strings.neutral_label),
                        modifier = Modifier.weight(1f, true)
                    )
                    // Driven by neutralEnabled, in the same way as the two rows above.
                    AnimatedVisibility(visible = neutralEnabled) {
                        Icon(imageVector = Icons.Default.Check, contentDescription = null)
                    }
                    Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }
}

/**
 * The whole row is one click target. onCheckedChange receives no new value, so the caller must
 * flip its own checked state and pass it back for the icon to change.
 */
@Composable
internal fun showCheckableItem(
    checked: Boolean = false,
    onCheckedChange: () -> Unit = {}
) {
    // Padding comes after clickable in the chain, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .clickable(onClick = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 48dp grey circle with the item image centred in it.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(Color.LightGray, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(Drawables.item_icon),
                contentDescription = null
            )
        }
        // weight(1f) gives the text column all the width left between the 48dp avatar and the 32dp
        // indicator.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 16.dp)
        ) {
            Text(
                text = stringResource(Strings.item_title),
                color = TitleColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                text = stringResource(Strings.item_summary),
                style = MaterialTheme.typography.body2
            )
        }
        // Check state indicator
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(Color(0xFFD6F3F8), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A checked row shows CheckCircle and an unchecked row shows Add, both tinted with the
            // accent colour.
            Icon(
                imageVector = if (checked) Icons.Default.CheckCircle else Icons.Default.Add,
                contentDescription = null,
                tint = accentColor
            )
        }
    }
}

/**
 * A 20dp accent-coloured circle holding a grey check. The 2dp padding insets the icon so the
 * circle shows around it.
 */
@Composable
private fun showLeadingIcon() {
    Box(
        modifier = Modifier
            .size(20.dp)
            .background(accentColor, CircleShape)
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.padding(2.dp),
            tint = Color.LightGray
        )
    }
}
