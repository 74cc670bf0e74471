package accountactivation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.TordaRaViewModel
import com.dralevia.page365.R.string as Strings
import org.koin.androidx.compose.koinViewModel

/**
 * Card and view-model preview lambdas. viewModelLambda obtains its TordaRaViewModel from
 * Koin, so a definition for that type must be registered before the lambda is composed, or
 * composition fails.
 */
internal object CardPreviews {
    // Button content showing a single label
    val cardLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(Strings.plainButtonText))
    }

    // View model preview lambda
    val viewModelLambda: @Composable () -> Unit = {
        val viewModel = koinViewModel<TordaRaViewModel>()
        showScreen(viewModel = viewModel)
    }
}
