/*
 * Shows an onboarding step with an icon, text, a dot indicator and a Next button, and turns the
 * view model's events into navigation. Clicking Next only informs the view model. Results come
 * back through its finished and savedEvents streams, which this screen observes while it is
 * composed: finished calls onBack, and savedEvents closes the hosting activity.
 */
@file:JvmName("ViewModelScreen")

package accountactivation

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dralevia.page365.R
import app.res.TordaRaViewModel
import app.compose.ui.DotIndicatorRow
import app.compose.ui.TintedIcon

/**
 * Onboarding step screen backed by [TordaRaViewModel].
 * Calls [onBack] when the view model reports it is finished and closes the
 * hosting activity on the view model's other event.
 */
@Composable
fun showScreen(
  viewModel: TordaRaViewModel,
  onBack: () -> Unit = {}
) {
  Surface {
    Column {
      TintedIcon(modifier = Modifier.padding(16.dp), iconRes = R.drawable.onboarding_icon)
      Column(modifier = Modifier.padding(16.dp)) {
        Text(
          text = stringResource(R.string.onboarding_title),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.h6
        )
        Text(text = stringResource(R.string.onboarding_message))
        // The weighted spacer takes the free height, so the indicator and button row sits at the
        // bottom of the column.
        Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically
        ) {
          DotIndicatorRow.renderDotIndicator(6)
          Button(
            onClick = { viewModel.onNextClicked() },
            modifier = Modifier.widthIn(min = 120.dp)
          ) {
            Text(text = stringResource(R.string.next_button))
          }
        }
      }
    }
  }
  val lifecycleOwner = LocalLifecycleOwner.current
  // The as? cast yields null when the context is not an Activity, and then a savedEvents emission
  // does nothing.
  val activity: Activity? = LocalContext.current as? Activity
  // Observe the view model's events only while this screen is in composition.
  DisposableEffect(lifecycleOwner, viewModel, activity) {
    viewModel.finished.observe(lifecycleOwner) {
      onBack()
    }
    viewModel.savedEvents.observe(lifecycleOwner) {
      activity?.finish()
    }
    // Removing the observers on dispose stops them from piling up across re-runs. Without this,
    // each re-key would add another observer, and onBack would fire once for every registration.
    onDispose {
      viewModel.finished.removeObservers(lifecycleOwner)
      viewModel.savedEvents.removeObservers(lifecycleOwner)
    }
  }
}
