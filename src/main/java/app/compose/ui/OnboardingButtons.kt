/*
 * The three onboarding action buttons share a 120 dp minimum width and the accent color. Each
 * takes only an onClick, so what a click does is left to the caller.
 */
package app.compose.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.accentColor
import com.dralevia.page365.R

/** The onboarding's step buttons; while [loading] they show a spinner and take no click. */
@Composable
fun NextButton(modifier: Modifier = Modifier, loading: Boolean = false, onClick: () -> Unit) {
    // The minimum width keeps the button from shrinking when its label is swapped for the small
    // spinner.
    Button(
        onClick = onClick,
        modifier = modifier.widthIn(min = 120.dp),
        enabled = !loading,
        colors = ButtonDefaults.buttonColors(backgroundColor = accentColor, contentColor = Color.White),
    ) {
        // The spinner is drawn white, matching the content color set above.
        if (loading) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        else Text(stringResource(R.string.next_button))
    }
}

/** Next while nothing is filled in yet: an outlined button that still moves on. */
@Composable
fun InactiveNextButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = modifier.widthIn(min = 120.dp)) {
        Text(stringResource(R.string.next_button), color = Color.Gray)
    }
}

/**
 * Unlike NextButton it shows no spinner while loading; it only stops taking clicks.
 */
@Composable
fun SkipButton(modifier: Modifier = Modifier, loading: Boolean = false, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier.widthIn(min = 120.dp), enabled = !loading) {
        Text(stringResource(R.string.onboarding_skip), color = accentColor)
    }
}
