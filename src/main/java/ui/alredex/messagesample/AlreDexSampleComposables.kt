package ui.alredex.messagesample

import com.dralevia.page365.R
import e0.Icon
import e0.Text
import j0.Composable
import r1.painterResource
import r1.stringResource

/**
 * Slot contents for the message sample screen; the done icon is decorative and has no content
 * description.
 */
object AlreDexSampleComposables {
    val messageSampleTitleContent: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.auto_invoice_setting_message_sample_title))
    }

    val doneIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_done_white_24dp),
            contentDescription = null
        )
    }
}
