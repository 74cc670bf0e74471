/*
 * Keeps a set of composable lambdas that render sample content: single Text elements that read
 * string resources, a Row with fixed spacers, and shopForm calls with fixed string arguments. Each
 * property is a var, so a caller can assign another lambda in its place.
 */
package accountactivation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dralevia.page365.R.string as Strings

object ComposableSingletons {
    /**
     * Each field holds one composable lambda, built once and reused on every composition.
     */
    var buttonSample: @Composable () -> Unit = {
        Text(stringResource(Strings.buttonText))
    }
    var textSample: @Composable () -> Unit = {
        Text(stringResource(Strings.bodyText))
    }
    /**
     * iconSample and iconOnlySample both render the iconText resource, just as iconRowSample and
     * labelSample both render labelText.
     */
    var iconSample: @Composable () -> Unit = {
        Text(stringResource(Strings.iconText))
    }
    var iconOnlySample: @Composable () -> Unit = {
        Text(stringResource(Strings.iconText))
    }
    var layoutSample: @Composable () -> Unit = {
        // Spacers of 8 and 16 dp surround the text
        Row {
            Spacer(Modifier.width(8.dp))
            Text(stringResource(Strings.rowText))
            Spacer(Modifier.width(16.dp))
        }
    }
    var iconRowSample: @Composable () -> Unit = {
        Text(stringResource(Strings.labelText))
    }
    var labelSample: @Composable () -> Unit = {
        Text(stringResource(Strings.labelText))
    }
    /**
     * The three shopForm samples pass the same three strings and differ only in the fourth
     * argument: none here, Quantifier.Unlimited in the next one, and a new
     * Quantifier.MinimumCharacter() in the last, built each time that lambda runs.
     */
    var exampleSample: @Composable () -> Unit = {
        shopForm("test", "testexample", "ieqwopeiqwopieopq")
    }
    var exampleWithIconSample: @Composable () -> Unit = {
        shopForm("test", "testexample", "ieqwopeiqwopieopq", Quantifier.Unlimited)
    }
    var emptyExampleSample: @Composable () -> Unit = {
        shopForm("test", "testexample", "ieqwopeiqwopieopq", Quantifier.MinimumCharacter())
    }
}
