/*
 * Supplies two button content lambdas, each a Text with a localized label; their RowScope receiver
 * lets them fill a Material Button's content slot directly.
 */
package app.compose.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dralevia.page365.R.string as Strings

object ButtonPreviews {
    /**
     * stringResource resolves during composition, so the label follows the current locale.
     */
    @Suppress("LocalVariableName")
    private var primaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Strings.primaryButtonLabel)
        )
    }

    fun getPrimaryButtonContent(): @Composable RowScope.() -> Unit = primaryButtonContent

    @Suppress("LocalVariableName")
    private var secondaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Strings.secondaryButtonLabel)
        )
    }

    fun getSecondaryButtonContent(): @Composable RowScope.() -> Unit = secondaryButtonContent
}
