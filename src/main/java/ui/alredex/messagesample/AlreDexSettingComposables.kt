/*
 * Supplies composable lambdas for a reply message settings screen: the title, sample-button and
 * OK-button texts from string resources, and a dialog body. The button lambdas take a RowScope
 * receiver so that they fit button content slots, and previewContent reuses dialogContent.
 */
package ui.alredex.messagesample

import com.dralevia.page365.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue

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
     * Ignores the padding it receives and shows the settings with an empty text field and a no-op
     * change callback.
     */
    val dialogContent: @Composable (PaddingValues) -> Unit = {
        AutoReplySettingsContent(TextFieldValue(""), {})
    }

    // Shows the reply message settings with an empty message inside a scaffold
    val previewContent: @Composable () -> Unit = {
        Scaffold(content = dialogContent)
    }
}
