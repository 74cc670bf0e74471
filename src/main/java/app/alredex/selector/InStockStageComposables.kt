/*
 * Supplies one reusable composable that renders the localized in-stock stage title as Material
 * text.
 */
package app.alredex.selector

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dralevia.page365.R

object InStockStageComposables {
    /**
     * Being a lambda value, it can be handed straight to any composable slot parameter.
     */
    val content: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.auto_invoice_setting_instock_stage_title))
    }
}
