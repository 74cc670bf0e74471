package ui.alredex.messagesample

import com.dralevia.page365.R
import e0.Scaffold
import e0.Text
import j0.Composable
import r1.stringResource
import w.PaddingValues
import w.RowScope
import z1.TextFieldValue

/**
 * Shared composable lambdas for the reply message setting screen, kept as values so each is one
 * stable instance passed to slot parameters.
 */
object AlreDexSettingComposables {
    val titleContent: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.auto_invoice_setting_reply_message_title))
    }

    val seeMessageSampleButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.auto_invoice_setting_see_message_sample))
    }

    val okButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.ok))
    }

    /**
     * Ignores the scaffold padding and shows an empty message whose change callback does nothing,
     * so edits are dropped.
     */
    val dialogContent: @Composable (PaddingValues) -> Unit = {
        AutoReplySettingsContent(TextFieldValue(""), {})
    }

    // Shows the reply message settings with an empty message inside a scaffold
    val previewContent: @Composable () -> Unit = {
        Scaffold(content = dialogContent)
    }
}
