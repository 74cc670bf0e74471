/*
 * Holds composable lambdas that supply preview content. Two RowScope lambdas fill a row with a
 * 24dp graphic, an 8dp spacer and a string-resource label. Three plain lambdas render SwitchPanel
 * with different arguments. Because the lambdas are vals on a singleton object, each is created
 * once when the object is first used, and they share no state.
 */
package accountactivation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dralevia.page365.R.drawable as Drawables
import com.dralevia.page365.R.string as Strings

/**
 * The image variant uses Image, which draws the painter untinted, while the icon variant uses Icon
 * tinted with the theme's primary colour. Both pass a null contentDescription, so the graphic is
 * treated as decorative and the label carries the meaning. The switch lambdas differ only in the
 * checked flag and the optional list given to SwitchPanel.
 */
internal object ButtonPreviews {
    // Button content: 24dp image, 8dp gap, label
    val imageButtonLambda: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(Drawables.buttonImage),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(stringResource(Strings.imageButtonText))
    }

    // Button content: 24dp tinted icon, 8dp gap, label
    val iconButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(Drawables.buttonIcon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colors.primary,
        )
        Spacer(Modifier.width(8.dp))
        Text(stringResource(Strings.iconButtonText))
    }

    // Switch preview lambda
    val switchLambda: @Composable () -> Unit = {
        SwitchPanel(false)
    }

    // Switch checked preview lambda
    val checkedSwitchLambda: @Composable () -> Unit = {
        SwitchPanel(true)
    }

    // Checked switch preview with one entry
    val labeledSwitchLambda: @Composable () -> Unit = {
        SwitchPanel(true, listOf("asd"))
    }
}
