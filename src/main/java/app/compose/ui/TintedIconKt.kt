/*
 * Draws a drawable centered on a full-width colored box, where the tint colors the box background
 * rather than the image itself.
 */
package app.compose.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.theme.accentColor
import com.dralevia.page365.R.drawable as IconResources

@Composable
fun TintedIcon(
    modifier: Modifier = Modifier,
    tint: Color = accentColor,
    @DrawableRes iconRes: Int = IconResources.referenceIcon
) {
    // Full-width banner with a fixed 1.8 aspect ratio, filled with the given color
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1.8f)
        .background(tint)) {
        // The caller's modifier goes only to the image, not the box, so a size or padding passed
        // in shapes the icon while the box always fills the width; contentDescription is null, so
        // accessibility services get no label.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = modifier.align(alignment = Alignment.Center)
        )
    }
}
