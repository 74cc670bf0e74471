/*
 * Draws a row of circular page dots, highlighting the one matching activePage in the accent color
 * and graying the rest, with a fixed gap between neighbors.
 */
package app.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.accentColor

object DotIndicatorRow {
    /**
     * bottomEdgeMargin is used as each dot's width and height, default 8 dp.
     */
    @Composable
    fun renderDotIndicator(
        activePage: Int,
        pageCount: Int = 6,
        bottomEdgeMargin: Dp = 8.dp,
        horizontalSpacingBetweenDots: Dp = 4.dp,
    ) {
        Row {
            // pageCount 0 or less draws nothing; pageCount 6 yields six dots and five spacers.
            repeat(pageCount) { index ->
                Box(
                    modifier =
                    Modifier
                        .size(bottomEdgeMargin)
                        .clip(CircleShape)
                        .background(
                            color =
                            if (index + 1 == activePage) {
                                // activePage is 1-based: activePage 3 matches index 2, the third
                                // dot; 0 or values above pageCount highlight no dot.
                                accentColor
                            } else {
                                // Inactive dots use gray at 60% opacity.
                                Color.Gray.copy(alpha = 0.6f)
                            },
                        ),
                )

                // Add spacing between dots but not after the last one
                if (index < pageCount - 1) {
                    Spacer(
                        modifier = Modifier.width(horizontalSpacingBetweenDots)
                    )
                }
            }
        }
    }
}
