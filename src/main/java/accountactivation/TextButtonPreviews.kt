/*
 * Supplies preview lambdas for button content and a panel. filledButtonLambda repeats the image,
 * 8dp gap and label layout with its own label resource. textButtonLambda shows only a label.
 * dividerLambda calls showPanel with default arguments.
 */
package accountactivation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dralevia.page365.R.drawable as Drawables
import com.dralevia.page365.R.string as Strings

/**
 * The RowScope receiver means the two button lambdas can only be invoked inside a row scope, such
 * as a Material button's content slot.
 */
internal object TextButtonPreviews {
    // Button content: 24dp image, 8dp gap, label
    val filledButtonLambda: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(Drawables.buttonImage),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(stringResource(Strings.imageActionText))
    }

    // Text button content showing a single label
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(Strings.textButtonText))
    }

    // Panel preview with all defaults
    val dividerLambda: @Composable () -> Unit = {
        showPanel()
    }
}
