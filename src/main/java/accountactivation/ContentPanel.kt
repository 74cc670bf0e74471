/*
 * Renders a static panel of a title, a message and two stacked buttons from string resources. It
 * keeps no state of its own and passes both actions out: the primary button goes to the caller's
 * onBack and the secondary one to the navigation controller. The file annotation names the
 * generated JVM class ContentPanel.
 */
@file:JvmName("ContentPanel")

package accountactivation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.res.OnboardingRoute
import com.dralevia.page365.R
import app.compose.ui.TintedIcon
import app.theme.accentColor

/**
 * Panel with a title, a message, a primary button that calls [onBack] and a
 * secondary text button that navigates to [OnboardingRoute.CreateRoute].
 */
@Composable
fun showPanel(
  navController: NavHostController = rememberNavController(),
  onBack: () -> Unit = {}
) {
  Surface {
    Column {
      TintedIcon()
      // The inner column pads the text and buttons by 16 dp on every side, while the icon above
      // stays outside that padding.
      Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
          text = stringResource(R.string.panel_title),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.h6
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
          text = stringResource(R.string.panel_message),
          style = MaterialTheme.typography.body1
        )
        // This spacer and the one after the text button have equal weight, so they split any
        // remaining column height in half and the two buttons sit midway between the message and
        // the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Button(
          onClick = onBack,
          modifier = Modifier.fillMaxWidth().height(48.dp),
          border = BorderStroke(2.dp, accentColor),
          colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White,
            contentColor = Color.Black
          )
        ) {
          Text(text = stringResource(R.string.primary_button))
        }
        // The route is resolved on whichever controller the caller passed; if none is passed, the
        // panel uses one it remembers for itself.
        TextButton(
          onClick = { navController.navigate(OnboardingRoute.CreateRoute.route) },
          modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
          Text(text = stringResource(R.string.secondary_button))
        }
        Spacer(modifier = Modifier.weight(1f))
      }
    }
  }
}
