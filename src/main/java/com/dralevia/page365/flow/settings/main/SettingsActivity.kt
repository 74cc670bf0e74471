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
import m3.b0_2
import m3.n_2
import m3.s_2
import org.greenrobot.eventbus.ThreadMode
import app.account2.CreditCardVerificationFragment
import q3.d_2
import q3.l_2
import app.prefs3.AccountStore
import account.data.AccountPrefsStore
import app.ui.DialogUtils
import z00.b_2
import java.util.Locale

class SettingsActivity : BaseActivity() {
    private val settingsViewModel: AccountAlertViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        b_2.a(
            this,
            null,
            AccountAlertViewModel::class,
            null
        )
    }
    private val accountRepository: AccountPrefsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        t00.a_2.a(this).c(AccountPrefsStore::class, null, null)
    }

    private val appBarConfiguration: d_2 by lazy {
        d_2.a_2()
            .b(object : d_2.b_2 {
                override fun b(): Boolean {
                    onBackPressed()
                    return true
                }
            })
            .a()
    }

    /**
     * Empty until onCreate reads the current page id; a missing id also stays empty.
     */
    private var currentPageId: String = ""
    private val dialogs: MutableList<Dialog> = ArrayList()

    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar_main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(toolbar)
        // Paired with the call in onDestroy so this activity stops receiving events once
        // destroyed.
        j00.c_2.c().q(this)

        supportActionBar?.A(getString(R.string.setting))

        // Passed to the settings graph as its "pageId" argument.
        currentPageId = AccountStore.current().pageId.orEmpty()

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.fragmentContainerView) as? NavHostFragment

        navHostFragment?.let { fragment ->
            val navController = fragment.navController
            navController.s0(
                R.navigation.navigation_setting,
                bundleOf(
                    "pageId" to currentPageId
                )
            )
            l_2.a(toolbar, navController, appBarConfiguration)
            navController.p(object : n_2.c_2 {
                override fun a(
                    controller: n_2,
                    destination: s_2,
                    arguments: Bundle?,
                ) {
                    // Derives a readable screen name from the destination, e.g. "settingsFragment" -> "Settings"
                    val screenName = destination.r()
                        .split("/")
                        .last()
                        .replace("Fragment", "")
                        .replaceFirstChar {
                            // A fixed locale keeps tracked screen names the same whatever the
                            // device language is.
                            if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
                        }
                    tracker.trackScreen(screenName)
                }
            })
            // -1 marks a missing extra, so a launch without a screen opens the default settings
            // start.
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
        j00.c_2.c().t(this)
        super.onDestroy()
    }

    private fun navigateToScreen(
        navController: n_2,
        screen: AccessScope,
    ) {
        // Only these two scopes have a deep-link destination; any other scope leaves the start
        // screen as it is.
        val destinationId = when (screen) {
            AccessScope.AUTO_INVOICE -> R.id.alreDexSettingFragment
            AccessScope.CONNECT_APPS -> R.id.connectedAppsFragment
            else -> return
        }

        navController.E().X(destinationId)
        navController.O(destinationId, null, b0_2.a_2().i(
            R.id.settingsFragment,
            true
        ).a())
    }

    @j00.m_2(threadMode = ThreadMode.MAIN)
    fun onToolbarTitleChanged(data: TitleChangedEvent) {
        toolbar.title = data.title
    }

    private fun showAccountAlert(alert: AccountAlert) {
        // Only one account alert is shown at a time; a new alert replaces any dialog still open.
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        val nextConfirmDialog = DialogUtils.createConfirmDialogText(
            this@SettingsActivity,
            title = alert.title,
            message = alert.message,
            primaryButtonText = alert.confirmButton,
            defaultButtonText = localizedString(R.string.close),
            callback = { onAlertConfirmed(alert, it) }
        )

        nextConfirmDialog?.apply {
            // The user cannot dismiss the dialog without a button, so the callback always runs and
            // the alert is always marked.
            setCanceledOnTouchOutside(false)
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
        // Marked as alerted for either button, so the same alert is not shown again after it is
        // closed.
        markPopupAlerted(alert.id)
        if (result) {
            // Without a stored account or page id, card verification is skipped and nothing is
            // shown.
            val account = accountRepository.getAccount() ?: return
            val pageId = account.pageId ?: return
            showDialogFragment(
                CreditCardVerificationFragment.newInstance(
                    pageId,
                    account,
                    listener = object : CreditCardVerificationFragment.CardVerificationListener {
                        override fun onCardVerificationFailed(message: String?) {
                            showAlert(R.string.alert_add_payment_failed_title)
                        }

                        override fun onCardVerified(account: AccountResponse) {

                            DialogUtils.showInfoDialog(
                                this@SettingsActivity,
                                localizedString(R.string.swal_add_payment_title),
                                localizedString(R.string.swal_add_payment_text),
                                localizedString(R.string.swal_add_payment_confirm)
                            )

                        }
                    })
            )
        }
    }

    override fun markPopupAlerted(alertId: Long?) {
        super.markPopupAlerted(alertId)
        // A null id still reaches the base class but is not reported to the view model.
        alertId?.let {
            settingsViewModel.markPopupAlerted(it)
        }
    }

    companion object {
        fun launch(context: Context, screen: AccessScope) {
            context.startActivity(Intent(context, SettingsActivity::class.java).apply {
                // The ordinal depends on AccessScope declaration order; onCreate maps it back with
                // the same order.
                putExtra("screen", screen.ordinal)
            })
        }
    }
}
