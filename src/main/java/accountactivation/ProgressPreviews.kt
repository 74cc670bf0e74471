package accountactivation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dralevia.page365.R.string as Strings

/**
 * Preview lambdas for a text label and the contact form. The two form lambdas differ only in
 * allowNoHED: one keeps the default value, the other passes true.
 */
internal object ProgressPreviews {
    // Single label preview lambda
    val progressIndicatorLambda: @Composable () -> Unit = {
        Text(stringResource(Strings.previewText))
    }

    // Contact form with all defaults
    val textFieldLambda: @Composable () -> Unit = {
        TordaRaContactForm()
    }

    // Contact form with allowNoHED set
    val checkedTextFieldLambda: @Composable () -> Unit = {
        TordaRaContactForm(allowNoHED = true)
    }
}
