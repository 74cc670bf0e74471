/*
 * Builds a Compose settings screen for auto-replies: a multi-line text field, a button that opens
 * a preview dialog, and a wrapping row of tappable chips for the given messages. The caller owns
 * the field text and the chip list, and hears about edits and taps through callbacks. The only
 * local state is whether the dialog is shown. While it is shown, the dialog gets the field text
 * run through valueMapper and draws it as a reply bubble under a fixed sample message.
 */
package ui.alredex.messagesample

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.dralevia.page365.R
import spacers.VerticalSpacer
import app.theme.BubbleBackground

/**
 * Every parameter has a default, so the screen can be called with none. In that case no chips
 * appear and the default valueMapper ignores the typed text.
 */
@Composable
fun AutoReplySettingsContent(
    textFieldValue: TextFieldValue = TextFieldValue(""),
    onValueChange: (TextFieldValue) -> Unit = {},
    messages: List<String> = emptyList(),
    onMessageClick: (String) -> Unit = { _ -> },
    valueMapper: (String) -> String = { "" },
) {
    // Held with remember, so it survives recomposition but is not saved across activity
    // recreation.
    var expanded by remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // The field shows only the textFieldValue passed in, so typing has no visible effect
        // unless the caller stores the new value from onValueChange and passes it back.
        TextField(
            value = textFieldValue,
            onValueChange = { value -> onValueChange(value) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = stringResource(R.string.settings_autoreply_invoice_parameters)) },
            maxLines = 7,
        )

        VerticalSpacer(8.dp)

        // Only sets the flag. The dialog itself is drawn after the Column, outside the scrolled
        // content.
        Button(onClick = { expanded = true }) {
            Text("Show Suggestions")
        }

        VerticalSpacer(16.dp)
        // With an empty list, the header and the chip row are both left out.
        if (messages.isNotEmpty()) {
            Text(text = stringResource(R.string.settings_autoreply_invoice_parameters))
            VerticalSpacer(8.dp)
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                mainAxisSpacing = 8.dp,
                crossAxisSpacing = 8.dp,
            ) {
                // Each chip reports its own string. Duplicate entries give identical chips that
                // report the same value.
                messages.map {
                    renderTextButton(text = it, onClick = { onMessageClick(it) })
                }
            }
        }
    }
    if (expanded) {
        // valueMapper runs again on every recomposition while the dialog is open, using the
        // current text.
        ActionCard(valueMapper(textFieldValue.text), onClick = { expanded = false })
    }
}

/**
 * Clipping comes before the background so the fill is rounded. The clickable modifier comes before
 * the padding so the padded area is also tappable.
 */
@Composable
private fun renderTextButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {},
) {
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(48.dp))
            .background(Color.LightGray.copy(alpha = 0.4f))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp)
    )
}

// Dialog showing a sample incoming message and the reply produced from it
@Composable
fun ActionCard(
    text: String = "",
    onClick: () -> Unit = {},
) {
    // A dismiss request (outside tap or back) and the OK button both call onClick, so one callback
    // from the caller closes the dialog.
    AlertDialog(
        onDismissRequest = onClick,
        buttons = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.End,
            ) {
                Button(onClick = { onClick() }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        },
        text = {
            Column(Modifier.fillMaxWidth()) {
                // Fixed sample incoming message, drawn as a left-side bubble with a square
                // bottom-left corner.
                Text(
                    text = "cf a001 3",
                    modifier = Modifier
                        .background(
                            Color.LightGray,
                            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.Black,
                )
                VerticalSpacer(12.dp)
                // End alignment pushes the reply bubble to the right, and its square corner is the
                // bottom-right one.
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(
                        text = text,
                        modifier = Modifier
                            .background(
                                BubbleBackground,
                                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 12.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = Color.Black,
                    )
                }
            }
        },
    )
}
