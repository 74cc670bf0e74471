/*
 * Holds three composable lambdas as shared values for use as slot content: an icon image with no
 * content description, a text drawn from a string resource, and a swipe-refresh indicator tinted
 * with the theme's tint color.
 */
package app.inactive.store

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.dralevia.page365.R
import app.theme.tintColor
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

object StoreComposables {
    val titleContent: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.store_icon),
            contentDescription = null
        )
    }

    val progressContent: @Composable () -> Unit = {
        Text(stringResource(R.string.store_inactive))
    }

    /**
     * The Dp argument goes to the indicator's second parameter, its refresh trigger distance.
     */
    val sliderContent: @Composable (SwipeRefreshState, Dp) -> Unit = { state, status ->
        SwipeRefreshIndicator(state, status, contentColor = tintColor)
    }
}
