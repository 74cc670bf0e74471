/*
 * Compose icon button that shows the white close drawable and forwards taps to onClick; the icon
 * sets no content description.
 */
package ui.merchandise

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dralevia.page365.R

@Composable
fun CloseButton(
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(id = R.drawable.ic_close_white_24dp),
            contentDescription = null,
        )
    }
}
