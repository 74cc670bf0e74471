/*
 * Gives each screen a shared base that routes dialog, progress, keyboard and string work through
 * one DialogDelegate, binds view-model state to those helpers, and turns app-wide background
 * events into UI actions. While resumed, the activity observes BackgroundEventHub, and update()
 * dispatches by event id to a notice toast, a session check or account alerts. Account alerts pass
 * through shouldSkipAlert and are then shown as confirm dialogs that cannot be cancelled. The
 * delegate is released in onDestroy, and runIfVisible checks the delegate's context before posting
 * work to the UI thread.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics2.AnalyticsTracker
import app.account2.DeviceRegistrar
import app.api.RetrofitProvider
import callback.OrderCallback
import app.common.base.BaseViewModel
import livedata.asLiveData
import app.locale.LocalizedActivity
import app.page.EventTracker
import app.ui.AppLocaleManager
import app.ui.DialogUtils
import app.ui.FragmentUtils
import app.ui.ToastHelper
import app.ui.UrlOpener
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.service.account.model.AccountAlert
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.generic.NoticesDirectGson
import org.koin.android.ext.android.inject
import retrofit2.Retrofit
import java.io.File
import java.util.Observable

abstract class BaseActivity : LocalizedActivity(), DialogHost, EventTracker {
    /**
     * Runs only while the delegate's context is still alive.
     * Exceptions are printed and swallowed, so a failing action does not crash the UI thread.
     */
    open fun runIfVisible(action: OrderCallback) {
        // Liveness is checked once, before posting to the UI thread; inside the posted block only
        // Exception subclasses are caught and printed.
        if (isContextAlive()) {
            runOnUiThread {
                try {
                    action.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Dialog and progress delegate
    private val mDelegate = DialogDelegate(this)

    // Label for the alert dialog's close button
    private val closeText: String by lazy { getStringCompat(R.string.close) }

    // Base context received in attachBaseContext
    private var attachedBaseContext: Context? = null

    // Sets up a SwipeRefreshLayout
    open fun setupSwipeRefresh(
        swipeRefreshLayout: SwipeRefreshLayout,
        listener: SwipeRefreshLayout.OnRefreshListener
    ) = mDelegate.setupSwipeRefresh(swipeRefreshLayout, listener)

    /**
     * Show dialog fragment safely in this activity context
     */
    open fun showFragment(dialog: BaseDialogFragment?, tag: String? = null) {
        // A null dialog is ignored.
        if (dialog != null) {
            FragmentUtils.showDialogIfActive(this, dialog, tag)
        }
    }

    private val analyticsTracker: AnalyticsTracker by inject()


    /**
     * Deletes the network cache folder first, then reapplies the locale that AppLocaleManager
     * reports for this context.
     */
    fun resetApp() {
        clearCache()
        setLocale(AppLocaleManager.getLocale(this))
    }

    private fun clearCache() {
        // deleteRecursively removes the "net" folder under cacheDir with all its contents and
        // returns false instead of throwing when something cannot be deleted; that result is
        // ignored here.
        File(cacheDir, "net").deleteRecursively()
    }

    fun isActivityDestroyed() = isDestroyed
    open fun isContextAlive(): Boolean = mDelegate.isContextAlive()
    // An activity that must not be interrupted turns off the free-plan upgrade prompt after sign-in.
    open fun isUpgradePromptDisabled(): Boolean = false

    open fun showLoading() {
        // Only showing is guarded by the liveness check; hideLoading dismisses without it.
        if (mDelegate.isContextAlive()) mDelegate.showProgress()
    }

    open fun hideLoading() {
        mDelegate.dismissProgress()
    }

    /**
     * Drives the delegate's refreshing state, which is separate from the progress shown by
     * showLoading.
     */
    open fun showProgress() {
        mDelegate.startRefreshing()
    }

    open fun hideProgress() {
        mDelegate.stopRefreshing()
    }

    fun showToast(message: String) {
        ToastHelper.showToast(this@BaseActivity, message)
    }


    /**
     * Hook that showAccountAlert calls with the alert id whichever button is tapped; empty by
     * default.
     */
    open fun onAlertConfirmed(id: Long?) {
    }

    open fun showAccountAlert(alert: AccountAlert?) {
        // Alerts with an empty or null external link are never shown, so they reach neither the
        // dialog nor onAlertConfirmed.
        if (alert != null && !TextUtils.isEmpty(alert.externalLink)) {
            val dialog = DialogUtils.createConfirmDialogText(
                this,
                alert.title,
                alert.message,
                alert.confirmButton,
                closeText,
                { yes: Boolean ->
                    onAlertConfirmed(alert.id)
                    // The link opens only when the callback reports yes as true.
                    if (yes && !TextUtils.isEmpty(alert.externalLink)) {
                        UrlOpener.openWebPage(
                            this,
                            alert.externalLink
                        )
                    }
                }
            )
            // With both outside-touch and back cancel turned off, the dialog can only be left
            // through its buttons.
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
            }
            DialogUtils.showDialogSafely(dialog)
        }
    }


    /**
     * Retrofit instance; subclasses may override.
     */
    open fun getRetrofit(): Retrofit {
        return RetrofitProvider.retrofit
    }


    protected open fun navigate(navDirections: NavDirections) {
        // The nav controller is looked up on the content root, so a subclass must host navigation
        // there or findNavController throws IllegalStateException.
        Navigation.findNavController(this, android.R.id.content).navigate(navDirections)
    }

    /**
     * Each observer uses this activity as lifecycle owner, so updates arrive only while it is
     * started and the observers are removed on destroy; calling this twice for one view model
     * registers duplicate observers.
     */
    open fun observeViewModel(viewModel: BaseViewModel) {
        viewModel.loadingState.asLiveData().observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }


        // Refreshing state is tracked apart from loading state, so both indicators can be visible
        // at once.
        viewModel.refreshingState.asLiveData().observe(this) { isLoading ->
            if (isLoading) {
                showProgress()
            } else {
                hideProgress()
            }
        }


        // Observe messages
        viewModel.messageEvents.asLiveData().observe(this) { message ->
            showToast(
                message
            )
        }


        // Observe navigation events
        viewModel.uiStateLiveData.asLiveData().observe(this) { navDirections ->
            navigate(
                navDirections
            )
        }
    }

    protected fun finishAffinityCompat() {
        ActivityCompat.finishAffinity(this)
    }


    /**
     * Exposes the injected tracker; Koin resolves it lazily on first access, such as the first
     * trackEvent call.
     */
    protected val coordinator: AnalyticsTracker
        get() = analyticsTracker

    override fun getThisActivity(): BaseActivity {
        return this
    }

    override fun getThisContext(): Context? {
        return this
    }

    /**
     * As a DialogHost, an activity reports its dialogs as full screen and not as bottom sheets.
     */
    override fun isFullScreenDialog(): Boolean {
        return true
    }

    private var destroyed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun isBottomSheet(): Boolean {
        return false
    }

    /**
     * Releases the delegate once the framework teardown has run; the destroyed flag is set
     * afterwards and cleared again in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDelegate.release()
        destroyed = true
    }

    /**
     * Removing the observer before super.onPause and adding it after super.onResume limits
     * background events to the resumed activity.
     */
    override fun onPause() {
        BackgroundEventHub.getInstance().removeObserver(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        destroyed = false
        BackgroundEventHub.getInstance().addObserver(this)
    }

    fun showToastRes(@StringRes stringResId: Int) {
        showToast(getStringCompat(stringResId))
    }


    override fun attachBaseContext(newBase: Context) {
        // Stores the incoming context before handing it to the superclass.
        attachedBaseContext = newBase
        super.attachBaseContext(newBase)
    }


    /**
     * closeText and shouldSkipAlert both get their strings through this delegate lookup.
     */
    open fun getStringCompat(id: Int): String {
        return mDelegate.getStringSafe(id)
    }


    /**
     * Forwards v to the delegate's showKeyboard; the next three methods likewise forward to
     * hideKeyboard, hideView and showView.
     */
    open fun disableEditTextAllChild(v: View) {
        mDelegate.showKeyboard(v)
    }

    open fun disableEditableAllChild(v: View) {
        mDelegate.hideKeyboard(v)
    }

    open fun findAllChildViewAndDisableEditable(v: View) {
        mDelegate.hideView(v)
    }

    open fun findAllChildViewAndDisableEdittext(v: View) {
        mDelegate.showView(v)
    }

    override fun trackEvent(param: String, bundle: Bundle?) {
        coordinator.trackEvent(param, bundle)
    }

    /**
     * Only BackgroundEvent data is handled, and unlisted event ids are ignored. Ids 13 and 18 go
     * through runIfVisible, while id 12 calls showAccountAlerts directly on the thread that
     * notified the observers.
     */
    override fun update(observable: Observable, data: Any) {
        if (data is BackgroundEventHub.BackgroundEvent) {
            when (data.eventId) {
                13 -> {
                    // A payload of any other type is dropped without a message.
                    if (data.payload is NoticesDirectGson) {
                        val notice = data.payload as NoticesDirectGson
                        runIfVisible { showNoticeDialog(notice) }
                    }
                }

                18 -> {
                    runIfVisible {
                        verifySession()
                    }
                }

                12 -> {
                    if (data.payload is AccountResponse) {
                        val response = data.payload as AccountResponse
                        showAccountAlerts(response)
                    }
                }

                else -> {}
            }
        }
    }


    private fun showNoticeDialog(data: NoticesDirectGson) {
        ToastHelper.showToast(this, data.message)
    }

    private fun verifySession() {
        // The login screen is excluded, so a session check never opens LoginActivity on top of
        // itself.
        if (this !is LoginActivity) {
            DeviceRegistrar.registerDevice(this, getRetrofit()) { expired ->
                if (expired!!) {
                    UrlOpener.startActivityOfClass(
                        this,
                        LoginActivity::class.java
                    )
                    finish()
                }
            }
        }
    }

    open fun showAccountAlerts(response: AccountResponse?) {
        if (response == null) return

        // A null alert list shows nothing; otherwise each alert is filtered and shown in list
        // order, so several dialogs can stack up.
        response.getAlerts()?.let { alerts ->
            for (alert in alerts) {
                if (shouldSkipAlert(alert, response)) continue
                showAccountAlert(alert)
            }
        }
    }

    private fun shouldSkipAlert(alert: AccountAlert, response: AccountResponse): Boolean {
        // Titles are compared with the current localized strings. Example: an alert titled with
        // alert_account_unlock_feature_title is skipped only when response.getLang() equals the
        // ENGLISH_PHILIPPINES header, while one titled with alert_kronos_no_cover_title is skipped
        // for every language.
        return (alert.title == getStringCompat(R.string.alert_account_unlock_feature_title)
                && response.getLang() == AppLocaleManager.AppLanguage.ENGLISH_PHILIPPINES.header)
                || (alert.title == getStringCompat(R.string.alert_kronos_no_cover_title))
    }
}
