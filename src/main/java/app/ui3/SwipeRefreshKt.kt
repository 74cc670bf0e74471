package app.ui3

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dralevia.page365.R

/**
 * Colors the refresh spinner with one color resource, the primary color by default.
 */
fun SwipeRefreshLayout.setPrimaryColorScheme(colorRes: Int = R.color.color_primary) {
    setColorSchemeColors(
        ContextCompat.getColor(context, colorRes)
    )
}
