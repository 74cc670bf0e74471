/*
 * Runs the login screen: an intro pager with page-swipe tracking, a Facebook sign-in flow and a
 * link to an about page. Pressing login asks LoginViewModel to prepare; its loginState emission
 * starts a Facebook login using the permissions it carries. The Facebook result comes back through
 * onActivityResult into the callback manager, then onSuccess hands the token to the view model. A
 * completion event opens the store picker, and error2 events show a dialog.
 */
package app.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.account2.WebViewFragment
import app.binding2.OnboardingBinding
import app.dialog.BaseActivity
import app.login.flow.LoginViewModel
import app.page.BaseFragment
import app.ui.AppLocaleManager
import app.ui.UrlOpener
import app.ui3.showMessageDialog
import app.ui3.toErrorMessage
import app.ui3.viewLifecycleScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dralevia.page365.R
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import data.facebook.FacebookLoginDetailResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import onboarding.IntroPagerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LoginFragment : BaseFragment(), FacebookCallback<LoginResult> {

    private val loginViewModel by viewModel<LoginViewModel>()

    private var _binding: OnboardingBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; at any other time _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!

    /**
     * Created on first use in initFacebookSdk; onActivityResult must feed this same instance, or
     * the registered callbacks never fire.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Kept as a field so the exact instance registered in onViewCreated can be unregistered in
     * onDestroyView.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            trackEvent("swipe_login_tour", bundleOf("position" to position))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        // Must run before _binding is cleared, since binding would throw afterwards.
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = OnboardingBinding.bind(view)

        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
        // attach again when it is recreated.
        setupObservers()

        initFacebookSdk()

        binding.pager.adapter = IntroPagerAdapter()
        binding.pageIndicator.setViewPager2(binding.pager)
        binding.pager.registerOnPageChangeCallback(pageChangeListener)

        binding.loginButton.setOnClickListener { onLoginClicked(it) }
        binding.aboutButton.setOnClickListener { onWhatIsClicked(it) }
    }

    private fun showLoading2() {
        // Starts the login chain; the view model answers through loginState, which reaches
        // onSessionChanged.
        loginViewModel.prepareLogin(true)
    }

    private fun onLoginClicked(view: View) {
        trackEvent("login")
        showLoading2()
    }

    private fun onWhatIsClicked(view: View) {
        val brand = (activity as? BaseActivity)?.locale
        Timber.d(brand?.toLanguageTag())
        // Only the exact "th-TH" tag opens the in-app web page; a null locale or any other tag
        // takes the browser branch.
        if (brand?.toLanguageTag() == "th-TH") {
            trackEvent("what_is_page365_th")
            showFragment(
                WebViewFragment.newInstance(
                    getStringById(R.string.mobile_buttons_what_is_page365),
                    "https://get.shopdesk.example/categories/getting-started/"
                )
            )
        } else {
            trackEvent("what_is_page365_ph")
            UrlOpener.openWebPage(requireContext(), "https://www.shopdesk.example/")
        }
    }

    private fun setupObservers() {
        observeViewModel(loginViewModel)
        loginViewModel.loginState.observe(viewLifecycleOwner) {
            onSessionChanged(it)
        }
        loginViewModel.completion.observe(viewLifecycleOwner) {
            onSelectStoreReady(it)
        }
        loginViewModel.error2.observe(viewLifecycleOwner) {
            showErrorDialog(it)
        }
    }

    // Applies the bundled app id and client token to the SDK when they differ from its current ones
    private fun initFacebookSdk() {
        val appId = getString(R.string.facebook_app_id)
        val clientToken = getString(R.string.facebook_client_token)
        if (appId != FacebookSdk.getApplicationId() || clientToken != FacebookSdk.getClientToken()) {
            FacebookSdk.setApplicationId(appId)
            FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        }
        // Runs on each view creation and routes Facebook results to this fragment's onSuccess,
        // onError and onCancel.
        LoginManager.getInstance().registerCallback(callbackManager, this)
    }

    private fun onSelectStoreReady(unit: Unit) {
        openSelectStore()
    }

    private fun openSelectStore() {
        // Runs in the view's lifecycle scope, so if the view is destroyed during the 200 ms wait
        // the activity is never started.
        viewLifecycleScope.launch {
            delay(200)
            val intent = Intent(requireContext(), SelectStoreActivity::class.java)
            // Clearing the task removes this login screen from the back stack, so Back from the
            // store picker cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    private fun onSessionChanged(login: FacebookLoginDetailResponse) {
        val permissions = login.readPermissions
        // Ends any current Facebook session first, so the new login asks again for the permissions
        // from this response.
        LoginManager.getInstance().logOut()

        LoginManager.getInstance().logInWithReadPermissions(this, permissions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callback manager dispatches the result to onSuccess, onError or onCancel.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loginWithAccessToken(accessToken: AccessToken) {
        val login = loginViewModel.loginState.value
        // Uses the last loginState value; if none has been emitted, the version is passed on as
        // null.
        val version = login?.version
        loginViewModel.login(accessToken, version, AppLocaleManager.getLanguageHeader(requireContext()))
    }

    private fun showErrorDialog(e: Throwable) {
        AlertDialog.Builder(requireContext())
                .setMessage(e.toErrorMessage(requireContext()))
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    /**
     * A cancelled Facebook login shows nothing and leaves the screen as it was.
     */
    override fun onCancel() {

    }

    override fun onError(error: FacebookException) {
        // The dialog is skipped when the fragment has no context, but the exception is still
        // recorded.
        context?.let {
            showMessageDialog(it, "Facebook error: ${error.message}")
        }
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    override fun onSuccess(result: LoginResult) {
        FirebaseCrashlytics.getInstance().log("LoginManager onSuccess")
        loginWithAccessToken(result.accessToken)
    }
}
