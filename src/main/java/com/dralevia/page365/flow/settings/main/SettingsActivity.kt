/*
 * Hosts the settings screens in a navigation graph and keeps the toolbar, screen tracking and
 * account alerts in step with it. onCreate builds the graph with the current account's pageId,
 * then follows any "screen" extra that launch wrote as an AccessScope ordinal. The alerts LiveData
 * feeds showAccountAlert, which keeps at most one tracked confirm dialog open at a time. A
 * positive answer marks the alert as shown and opens card verification. The EventBus registration
 * in onCreate is paired with unregistration in onDestroy, and toolbar title events arrive on the
 * main thread.
 */
package com.dralevia.page365.flow.settings.main

import app.access.AccessScope
import account.AccountAlertViewModel
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.dialog.BaseActivity
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountAlert
import com.dralevia.page365.service.account.model.AccountResponse
import app.page.TitleChangedEvent
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.account2.CreditCardVerificationFragment
import app.prefs3.AccountStore
import account.data.AccountPrefsStore
import app.ui.DialogUtils
import app.ui3.showMessageDialog
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

class SettingsActivity : BaseActivity() {
    /**
     * Supplies the alerts that showAccountAlert displays, and records shown alerts through
     * markPopupAlerted.
     */
    private val settingsViewModel: AccountAlertViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<AccountAlertViewModel>()
    }
    private val accountRepository: AccountPrefsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from Koin only when first needed, which is a confirmed alert in
        // onAlertConfirmed.
        getKoin().get(AccountPrefsStore::class, null, null)
    }

    private val appBarConfiguration: AppBarConfiguration by lazy {
        AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(object : AppBarConfiguration.OnNavigateUpListener {
                // Runs when the nav controller cannot move up, for example at the start
                // destination. It hands the press to onBackPressed and reports it as handled.
                override fun onNavigateUp(): Boolean {
                    onBackPressed()
                    return true
                }
            })
            .build()
    }

    /**
     * Empty when there is no current account or it has no page id, and is passed to the graph as
     * its "pageId" argument.
     */
    private var currentPageId: String = ""
    /**
     * Holds the alert dialogs opened by showAccountAlert, so a newer alert can dismiss them first.
     */
    private val dialogs: MutableList<Dialog> = ArrayList()

    /**
     * Looked up on each access, so it is only valid after setContentView.
     */
    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar_main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(toolbar)
        // Needed for onToolbarTitleChanged to receive events, and undone in onDestroy.
        EventBus.getDefault().register(this)

        supportActionBar?.title = getString(R.string.setting)

        currentPageId = AccountStore.current()?.getPageId().orEmpty()

        // With a safe cast, a container that is not a NavHostFragment skips graph setup, tracking
        // and screen jumps, but alerts are still observed.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.fragmentContainerView) as? NavHostFragment

        navHostFragment?.let { fragment ->
            val navController = fragment.navController
            navController.setGraph(
                R.navigation.navigation_setting,
                bundleOf(
                    "pageId" to currentPageId
                )
            )
            NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)
            // Takes the text after the last "/" of displayName, removes every "Fragment" and
            // capitalises the first letter in the English locale. For example,
            // ".../connectedAppsFragment" becomes "ConnectedApps".
            navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?,
                ) {
                    // Derives a readable screen name from the destination, e.g. "settingsFragment" -> "Settings"
                    val screenName = destination.displayName
                        .split("/")
                        .last()
                        .replace("Fragment", "")
                        .replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
                        }
                    coordinator.trackScreen(screenName)
                }
            })
            // -1 marks a missing extra. An ordinal outside AccessScope's range makes getOrNull
            // return null, so no jump happens.
            val rawScreen = intent.getIntExtra("screen", -1).takeIf { it != -1 }
            rawScreen?.let { scope ->
                AccessScope.values().getOrNull(scope)?.let {
                    navigateToScreen(navController, it)
                }
            }
        }

        settingsViewModel.alerts.observe(this) { alert ->
            showAccountAlert(alert)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun navigateToScreen(
        navController: NavController,
        screen: AccessScope,
    ) {
        // Only these two scopes have target screens; any other scope returns and leaves the graph
        // on its normal start.
        val destinationId = when (screen) {
            AccessScope.AUTO_INVOICE -> R.id.alreDexSettingFragment
            AccessScope.CONNECT_APPS -> R.id.connectedAppsFragment
            else -> return
        }

        // Making the target the start destination and popping settingsFragment inclusively leaves
        // no settings list behind it. Up then falls back to onBackPressed.
        navController.graph.setStartDestination(destinationId)
        navController.navigate(destinationId, null, NavOptions.Builder().setPopUpTo(
            R.id.settingsFragment,
            true
        ).build())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolbarTitleChanged(data: TitleChangedEvent) {
        toolbar.title = data.title
    }

    override fun showAccountAlert(alert: AccountAlert?) {
        // A null alert leaves the current dialogs untouched.
        alert ?: return
        // Closes earlier alert dialogs before building the new one, so only the latest alert is
        // tracked.
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        val nextConfirmDialog = DialogUtils.createConfirmDialogText(
            this@SettingsActivity,
            alert.title,
            alert.message,
            alert.confirmButton,
            getStringCompat(R.string.close),
            { onAlertConfirmed(alert, it) }
        )

        // The builder can return null; in that case nothing is shown or tracked.
        nextConfirmDialog?.apply {
            setCanceledOnTouchOutside(false)
            // Together with the line above, this means the dialog can only be closed through its
            // buttons.
            setCancelable(false)
        }?.let {
            dialogs.add(it)
            DialogUtils.showDialogSafely(it)
        }
    }

    private fun onAlertConfirmed(
        alert: AccountAlert,
        result: Boolean
    ) {
        // The alert id is recorded whatever the answer; only a true result goes on to card
        // verification.
        onAlertConfirmed(alert.id)
        if (result) {
            // Without a stored account or its page id, confirming quietly does nothing more.
            val account = accountRepository.getAccount() ?: return
            val pageId = account.getPageId() ?: return
            showFragment(
                CreditCardVerificationFragment.newInstance(
                    pageId,
                    account,
                    onSuccess = object : CreditCardVerificationFragment.CardVerificationListener {
                        override fun onCreditCardNotVerified(reason: String?) {
                            showMessageDialog(this@SettingsActivity, getStringCompat(R.string.alert_add_payment_failed_title))
                        }

                        // This parameter shadows the outer account value and is not used in the
                        // body.
                        override fun onCardVerified(account: AccountResponse) {

                            DialogUtils.showInfoDialog(
                                this@SettingsActivity,
                                getStringCompat(R.string.swal_add_payment_title),
                                getStringCompat(R.string.swal_add_payment_text),
                                getStringCompat(R.string.swal_add_payment_confirm)
                            )

                        }
                    })
            )
        }
    }

    override fun onAlertConfirmed(alertId: Long?) {
        super.onAlertConfirmed(alertId)
        // For a null id only the base handling runs and nothing is marked.
        alertId?.let {
            settingsViewModel.markPopupAlerted(it)
        }
    }

    companion object {
        fun launch(context: Context, screen: AccessScope) {
            context.startActivity(Intent(context, SettingsActivity::class.java).apply {
                // Stored as the enum ordinal; onCreate maps it back by index with
                // AccessScope.values().
                putExtra("screen", screen.ordinal)
            })
        }
    }
}
