/*
 * Supplies the composable title text that the without-keyboard selector fragment shows in its top
 * app bar.
 */
package app.alredex.selector

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dralevia.page365.R

object WelreLorCategoryComposables {
    /**
     * The selector passes this directly as the TopAppBar title slot.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.auto_invoice_setting_buy_keyword_without_keyboard_category)
        )
    }
}
