/*
 * Provides two composable lambdas for a message sample screen: a title text taken from string
 * resources, and a done icon.
 */
package ui.alredex.messagesample

import com.dralevia.page365.R
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

object AlreDexSampleComposables {
    val messageSampleTitleContent: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.auto_invoice_setting_message_sample_title))
    }

    /**
     * A null content description leaves the icon unannounced by accessibility services.
     */
    val doneIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_done_white_24dp),
            contentDescription = null
        )
    }
}
