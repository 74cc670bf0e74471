/*
 * Draws a profile-style header in which two nullable strings are loaded as images and two are
 * formatted into string resources as text. The four children are placed by ConstraintLayout
 * references: the round image hangs off the header's bottom edge, the title is anchored to both,
 * and the subtitle follows the title.
 */
package app.ui.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberImagePainter
import com.dralevia.page365.R

/**
 * A full-width header image with a round image overlapping its bottom
 * edge, followed by a bold title line and a subtitle line. Both images
 * invoke [onClick] when tapped; missing texts are shown as "-".
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    primaryText: String? = null,
    secondaryText: String? = null,
    valueText: String? = null,
    extraText: String? = null,
    onClick: () -> Unit = {}
) {

    ConstraintLayout(
        modifier = modifier
    ) {
        // The reference names do not match their roles: firstSubtitle is the header image and
        // secondSubtitle is the round image.
        val (firstSubtitle, secondSubtitle, title, subtitle) = createRefs()

        // Header image
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .constrainAs(firstSubtitle) {
                    // Pinned to the top, start and end, so the header spans the full width and
                    // every other child hangs below it.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(Color(0xFFCDCDCD))
                .clickable { onClick() }
        ) {
            // primaryText is used as the image source, not as displayed text; the grey background
            // sits underneath the image.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = rememberImagePainter(primaryText),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }

        // Round image centered on the bottom edge of the header
        Box(
            modifier = Modifier
                .size(80.dp)
                .constrainAs(secondSubtitle) {
                    // Linking both top and bottom to the header's bottom centres the 80dp circle
                    // on that edge, so 40dp sits over the header and 40dp sits below it.
                    start.linkTo(parent.start, margin = 16.dp)
                    top.linkTo(firstSubtitle.bottom)
                    bottom.linkTo(firstSubtitle.bottom)
                }
                .clip(CircleShape)
                .border(2.dp, Color.White, CircleShape)
                .padding(2.dp)
                .background(Color(0xFFCDCDCD), CircleShape)
                .clickable { onClick() }
        ) {
            // The earlier padding(2.dp) insets this image to 76dp inside the 2dp white ring. The
            // clickable area is that same inner 76dp.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = rememberImagePainter(secondaryText),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }

        // Title
        Text(
            modifier = Modifier.constrainAs(title) {
                // The title spans from 8dp past the circle's end to 16dp before the parent's end,
                // and long text wraps within that span. Its top is 8dp below the header, so it
                // sits beside the circle's lower half.
                width = Dimension.fillToConstraints
                top.linkTo(firstSubtitle.bottom, margin = 8.dp)
                start.linkTo(secondSubtitle.end, margin = 8.dp)
                end.linkTo(parent.end, margin = 16.dp)
            },
            text = stringResource(R.string.dash, valueText ?: "-"),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
        )

        // Subtitle below the title
        Text(
            modifier = Modifier.constrainAs(subtitle) {
                width = Dimension.fillToConstraints
                // The subtitle shares the title's start edge, keeping both lines aligned. Its
                // bottom link leaves 8dp to the layout's bottom edge.
                top.linkTo(title.bottom, margin = 2.dp)
                start.linkTo(title.start)
                end.linkTo(parent.end, margin = 16.dp)
                bottom.linkTo(parent.bottom, margin = 8.dp)
            },
            text = stringResource(R.string.edit_2, extraText ?: "-"),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
