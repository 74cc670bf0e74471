/*
 * Shows the registration flow in a Compose screen. On creation it builds a navigation controller,
 * gets a LorleVikViewModel from Koin and places RegistrationScreen inside the app theme and a
 * Scaffold. The activity closes when the screen reports that it is finished, and a LaunchedEffect
 * asks the view model to reload its data.
 */
package co.galvilin.co.features.lorlevik

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.dialog.BaseActivity
import lorlevik.viewmodel.LorleVikViewModel
import lorlevik.viewmodel.RegistrationScreen
import org.koin.androidx.compose.koinViewModel
import app.theme.AppTheme

class LorleVikRegistrationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController keeps the same controller across recompositions, so navigation
            // state inside RegistrationScreen survives redraws.
            val navController = rememberNavController()
            val viewModel = koinViewModel<LorleVikViewModel>()
            AppTheme {
                Scaffold { innerPadding ->
                    Column(
                        modifier = Modifier.padding(innerPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // onFinishClick calls finish(), so the screen ends this whole activity
                        // instead of popping its own back stack.
                        RegistrationScreen(
                            navController = navController,
                            viewModel = viewModel,
                            onFinishClick = {
                                finish()
                            }
                        )
                    }
                }
            }

            // Reload the registration data whenever the view model instance changes
            LaunchedEffect(viewModel) {
                // The key is the view model, so this runs on the first composition but not on
                // later recompositions; it runs again after the activity is recreated.
                viewModel.reloadData()
            }
        }
    }
}
