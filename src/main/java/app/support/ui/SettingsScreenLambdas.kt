/*
 * Keeps composable slot contents for a settings screen as fields of one object, so callers reuse
 * the same lambda instances. Each field reads one string or drawable resource and emits a single
 * Text or Icon, except the last, which renders another screen.
 */
package app.support.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dralevia.page365.R

internal object SettingsScreenLambdas {
    val titleText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.line_oa_manager_title))
    }

    /**
     * A null content description marks this close icon as decorative, so accessibility services
     * skip it.
     */
    val iconButton: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null
        )
    }

    val itemText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.line_oa_manager_item))
    }

    val descriptionText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.line_oa_manager_description))
    }

    val footerText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.line_oa_manager_footer))
    }

    /**
     * This icon is also decorative, and it is drawn from a drawable resource rather than a vector
     * image.
     */
    val icon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.line_oa_manager_icon),
            contentDescription = null
        )
    }

    /**
     * The RowScope receiver fits a Button content slot; the label repeats the title string.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.line_oa_manager_title))
    }

    val switchItem: @Composable () -> Unit = {
        ConnectLorleVikManagerScreen()
    }
}
