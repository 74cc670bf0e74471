/*
 * Full-screen welcome popup that appears only for accounts whose lang is "ph", at most once per
 * username on a device. Calling show() checks the account and a SharedPreferences flag and returns
 * without displaying when either rules it out. Taps on the window or root view dismiss it; the
 * button logs an analytics event, runs the caller's callback, then dismisses.
 */
package app.welcome

import account.network.AccountInfoDataSource
import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import analytics2.AnalyticsTracker
import com.dralevia.page365.R
import org.koin.java.KoinJavaComponent

class WelcomeDialog(
    context: Context,
    onChatToChrisClicked: () -> Unit
) : Dialog(context, R.style.FullScreenDialogTheme) {

    init {
        setContentView(R.layout.dialog_welcome_popup)
        window?.decorView?.rootView?.setOnClickListener {
            onRootClicked()
        }
        findViewById<ViewGroup>(R.id.root)?.setOnClickListener {
            onGroupClicked()
        }
        findViewById<Button>(R.id.button)?.setOnClickListener {
            onChatClicked(onChatToChrisClicked)
        }
    }

    override fun show() {
        val prefs by KoinJavaComponent.inject<AccountInfoDataSource>(AccountInfoDataSource::class.java)
        // With no stored account the dialog stays hidden and no flag is written.
        val userInfo = prefs.getAccount() ?: return

        if (userInfo.lang != "ph") {
            return
        }

        val context = context
        // popup welcome will show only once
        val sharedPreferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
        // The key includes the username, so two accounts on one device each see the popup once.
        val isShown = sharedPreferences.getBoolean(
            "is_welcome_dialog_shown_" + userInfo.username,
            false
        )

        if (isShown) {
            return
        }

        // The flag is saved before super.show(), so the popup counts as seen even if dismissed at
        // once; apply() writes asynchronously.
        sharedPreferences.edit().putBoolean(
            "is_welcome_dialog_shown_" + userInfo.username,
            true
        ).apply()

        super.show()
    }

    private fun onRootClicked() {
        dismiss()
    }

    private fun onGroupClicked() {
        dismiss()
    }

    private fun onChatClicked(onChatToChrisClicked: () -> Unit) {
        val analyticsTracker = KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java)
        analyticsTracker.trackEvent("ChatWithSamCTA")
        onChatToChrisClicked()
        dismiss()
    }
}
