/*
 * Compose drives the whole flow. Each route reads the shared view model's LiveData through
 * observeAsState and sends user input back to view model methods, so the screens hold no state of
 * their own. The panel, create and contact steps move on only when the view model's finished
 * LiveData fires, which each of them observes through OnFinished; the picker, activation and
 * welcome steps are given the controller or a finish callback instead. The page picker's result
 * comes back through an activity-result launcher registered as a property initializer, because
 * registerForActivityResult must be called before the activity is started.
 */
package base

import accountactivation.ActivationScreen
import accountactivation.PickerScreen
import accountactivation.TordaRaContactForm
import accountactivation.shopForm
import accountactivation.showPanel
import accountactivation.showScreen
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.setContent
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.dialog.BaseActivity
import app.error.toErrorMessage
import app.merchant.AccountOnboardState
import app.res.OnboardingRoute
import app.res.TordaRaViewModel
import app.theme.AppTheme
import com.dralevia.page365.R
import com.dralevia.page365.feature.tordara.ui.norlevel.NorleVelActivity
import com.dralevia.page365.feature.tordara.ui.norlevel.data.NorleVelResult
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the store onboarding: a user without a store switches on one of their Facebook pages or
 * creates one (name and URL), then gives its contact, logo and cover, purpose and category, and
 * ends on the welcome step, which makes the new store the current account and closes the activity.
 * One TordaRaViewModel serves every step.
 */
abstract class OrderService : BaseActivity() {
    /**
     * Koin's viewModel delegate resolves on first use and keeps one instance across configuration
     * changes, so the launcher callback and every route share the same state.
     */
    private val viewModel: TordaRaViewModel by viewModel()

    /** The owner's Facebook pages not yet switched on: the one picked is the new store. */
    private val pagePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getParcelableExtra<NorleVelResult>("EXTRA_DATA")?.let(viewModel::onPageChosen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // The error layer is a sibling of the nav host, so its dialog shows over whichever
                // step is current.
                OnboardingNavHost(rememberNavController(), viewModel)
                OnboardingError(viewModel)
            }
        }
    }

    @Composable
    private fun OnboardingNavHost(navController: NavHostController, viewModel: TordaRaViewModel) {
        NavHost(navController = navController, startDestination = OnboardingRoute.PanelRoute.route) {
            composable(OnboardingRoute.PanelRoute.route) {
                // Here onBack opens NorleVelActivity through pagePicker; a result without data or
                // without an EXTRA_DATA parcel is dropped, and nothing reaches the view model.
                showPanel(navController, onBack = { pagePicker.launch(Intent(this@OrderService, NorleVelActivity::class.java)) })
                // Popping the panel inclusively leaves the contact step alone on the back stack,
                // so back from it does not return to the panel.
                OnFinished(viewModel) { navController.navigate(OnboardingRoute.ContactRoute.route) { popUpTo(OnboardingRoute.PanelRoute.route) { inclusive = true } } }
            }
            composable(OnboardingRoute.CreateRoute.route) {
                // A default AccountOnboardState is used until the LiveData first emits, and its
                // null fields reach the form as empty strings through orEmpty.
                val state by viewModel.state.observeAsState(AccountOnboardState())
                val urlCheck by viewModel.urlCheck.observeAsState()
                // The form is stateless: each keystroke goes to the view model and comes back
                // through state, and createStore is wired to submit.
                shopForm(
                    name = state.name.orEmpty(),
                    url = state.url.orEmpty(),
                    about = state.about.orEmpty(),
                    urlCheck = urlCheck,
                    onNameChange = viewModel::onNameChanged,
                    onUrlChange = viewModel::onUrlChanged,
                    onAboutChange = viewModel::onAboutChanged,
                    onSubmit = viewModel::createStore,
                )
                // The store exists from here on: the steps before it are left behind
                OnFinished(viewModel) {
                    // Popping up to the panel inclusively also removes the create form above it,
                    // so a stack of panel then create becomes just contact.
                    navController.navigate(OnboardingRoute.ContactRoute.route) {
                        popUpTo(OnboardingRoute.PanelRoute.route) { inclusive = true }
                    }
                }
            }
            composable(OnboardingRoute.ContactRoute.route) {
                val state by viewModel.state.observeAsState(AccountOnboardState())
                val suggestions by viewModel.addressSuggestions.observeAsState(emptyList())
                val loading by viewModel.loading.observeAsState(false)
                TordaRaContactForm(
                    phone = state.phone.orEmpty(),
                    address = state.address.orEmpty(),
                    suggestions = suggestions,
                    allowNoHED = true,
                    loading = loading,
                    onPhoneChange = viewModel::onPhoneChanged,
                    onAddressChange = viewModel::onAddressChanged,
                    onNext = viewModel::saveContact,
                )
                // There is no popUpTo here, so back from the picker step returns to this contact
                // form, with its values still held in the view model.
                OnFinished(viewModel) { navController.navigate(OnboardingRoute.PickerRoute.route) }
            }
            composable(OnboardingRoute.PickerRoute.route) {
                // These steps take the controller and the view model directly and navigate
                // themselves; OnFinished is private to this class, so no finished observer is
                // attached for them here.
                PickerScreen(navController, viewModel)
            }
            composable(OnboardingRoute.ActivationRoute.route) {
                ActivationScreen(navController, viewModel)
            }
            composable(OnboardingRoute.WelcomeRoute.route) {
                showScreen(viewModel, onBack = { finish() })
            }
        }
    }

    /** Runs [onFinished] each time the current step reports it is done, while this step shows. */
    @Composable
    private fun OnFinished(viewModel: TordaRaViewModel, onFinished: () -> Unit) {
        val owner = LocalLifecycleOwner.current
        // Inside a NavHost destination the lifecycle owner is that back-stack entry, and keying
        // the effect on it adds the observer once per entry rather than on every recomposition.
        DisposableEffect(owner) {
            viewModel.finished.observe(owner) { onFinished() }
            // removeObservers drops every observer of finished tied to this owner, not just the
            // one added above.
            onDispose { viewModel.finished.removeObservers(owner) }
        }
    }

    @Composable
    private fun OnboardingError(viewModel: TordaRaViewModel) {
        val error by viewModel.error.observeAsState()
        val context = LocalContext.current
        // The holder gives each error once, so a dismissed dialog stays closed after recomposition
        error?.let {
            // Keying remember on the error object resets shown to true for each new error, so a
            // different error reopens the dialog after an earlier one was dismissed.
            var shown by remember(it) { mutableStateOf(true) }
            if (shown) {
                // Both ways of dismissing only flip local state; the view model's error value is
                // left as it is.
                AlertDialog(
                    onDismissRequest = { shown = false },
                    text = { Text(it.toErrorMessage(context)) },
                    confirmButton = { TextButton(onClick = { shown = false }) { Text(stringResource(R.string.ok)) } },
                )
            }
        }
    }
}
