package co.galvilin.co.features.lorlevik

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import app.dialog.BaseActivity
import c.e_2
import e0.m1_2
import j0.b0_2
import lorlevik.viewmodel.LorleVikViewModel
import lorlevik.viewmodel.RegistrationScreen
import o3.j_2
import org.koin.androidx.compose.getViewModel
import app.theme.AppTheme
import v0.a_2
import v0.f_2
import w.c_2
import w.g0_2

/**
 * Hosts the LINE OA registration screen; the screen's finish callback closes this activity.
 */
class LorleVikRegistrationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        e_2.b(this, null) {
            val navController = j_2.e()
            // Resolved through Koin, so the same view model instance survives recomposition of
            // this content.
            val viewModel = getViewModel<LorleVikViewModel>()
            AppTheme {
                m1_2.a { innerPadding ->
                    Column(
                        modifier = g0_2.h(f_2.A, innerPadding),
                        verticalArrangement = c_2.a.h(),
                        horizontalAlignment = a_2.a.j(),
                    ) {
                        // Laid out inside the scaffold's inner padding so content is not drawn
                        // under its bars.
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
            b0_2.f(viewModel) {
                // Runs again only when the key changes, not on every recomposition.
                viewModel.reloadData()
            }
        }
    }
}
