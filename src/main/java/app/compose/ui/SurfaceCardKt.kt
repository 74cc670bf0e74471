/*
 * Two composables draw a Material button at least 120 dp wide with white content: the secondary
 * one uses the theme's accentColor as background and the primary one uses gray. Both pass
 * modifier, enabled and onClick straight to Button.
 */
package app.compose.ui

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.accentColor

@Composable
fun SecondaryButtonSurfaceCard(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    Button(
        onClick = onClick,
        modifier = modifier.widthIn(min = 120.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = accentColor,
            contentColor = Color.White
        )
    ) {
        // The content lambda from ButtonPreviews is invoked with the button's RowScope receiver,
        // so its items lay out in the button's row.
        ButtonPreviews.getSecondaryButtonContent().invoke(this)
    }
}

@Composable
fun PrimaryButtonSurfaceCard(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    Button(
        onClick = onClick,
        modifier = modifier.widthIn(min = 120.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Gray,
            contentColor = Color.White
        )
    ) {
        ButtonPreviews.getPrimaryButtonContent().invoke(this)
    }
}
