/*
 * Lays out a full-width padded row with the page dots at the start and one card at the end,
 * choosing which card and which flags and callbacks it receives from useOutlinedCard.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object LabeledSwitchRow {
    @Composable
    fun render(
        activePage: Int,
        pageCount: Int = 6,
        useOutlinedCard: Boolean = false,
        switchceState: Boolean = true,
        hasOutlinedCardClickAction: Boolean = true,
        outlinedCardClickAction: () -> Unit = NoOpClickAction,
        outlinedCardLongClickAction: () -> Unit = NoOpLongClickAction,
    ) {
        // SpaceBetween pushes the dots and the card to opposite edges, centered vertically.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Companion.CenterVertically,
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            DotIndicatorRow.renderDotIndicator(activePage = activePage, pageCount = pageCount)
            // True: PrimaryButtonSurfaceCard gets switchceState and outlinedCardClickAction;
            // false, the default: SecondaryButtonSurfaceCard gets hasOutlinedCardClickAction and
            // outlinedCardLongClickAction. Each branch ignores the other's two parameters.
            if (useOutlinedCard) {
                PrimaryButtonSurfaceCard(
                    enabled = switchceState,
                    onClick = outlinedCardClickAction,
                )
            } else {
                SecondaryButtonSurfaceCard(
                    enabled = hasOutlinedCardClickAction,
                    onClick = outlinedCardLongClickAction,
                )
            }
        }
    }

    /**
     * Distinct no-op defaults, so omitted callbacks do nothing when invoked.
     */
    private object NoOpClickAction : Function0<Unit> {
        override fun invoke() {}
    }

    private object NoOpLongClickAction : Function0<Unit> {
        override fun invoke() {}
    }
}
