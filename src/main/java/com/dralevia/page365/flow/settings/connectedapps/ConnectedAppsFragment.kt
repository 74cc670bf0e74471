/*
 * Hosts the connected-apps preferences inside a dialog and lets the store connect or disconnect
 * Instagram and sign in to LINE. The outer dialog only supplies a container view and puts the
 * preference fragment into it once. The preference fragment then runs everything from its view
 * model's live data and from BackgroundEventHub events. It caches the Instagram profile the view
 * model posts in profile, and a later tap on the Instagram row uses that cache to choose between
 * confirming a disconnect, opening the sign-in page and asking the view model for a login. Hub
 * events reach it only between onStart and onStop.
 */
package com.dralevia.page365.flow.settings.connectedapps

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import app.dialog.BaseDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import account.network.AccountInfoDataSource
import app.ui.DialogUtils
import co.galvilin.co.features.lorlevik.LorleVikRegistrationActivity
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.account.model.InstagramProfileGson
import com.dralevia.page365.service.account.model.LineProfileGson
import flow.settings.connectedapps.ConnectAppsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Observable
import java.util.Observer

/**
 * The connected-apps screen as a dialog the chat and the settings open; it shows the preferences
 * below.
 */
class ConnectedAppsFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.connected_apps_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after recreation the child fragment manager restores the
        // preference fragment itself, and replacing it again would rebuild the screen.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(view.id, ConnectedAppsPreferenceFragment()).commit()
        }
    }

    companion object {
        /**
         * The page id is kept in the arguments under PAGE_ID.
         */
        fun newInstance(pageId: String?) = ConnectedAppsFragment().apply { arguments = bundleOf("PAGE_ID" to pageId) }
    }
}

/**
 * The apps a store is connected to: Instagram (connect through its sign-in page, or disconnect) and
 * LINE (sign in; the PIN the LINE app asks for is shown when the server sends it; a plan with the
 * LINE Official Account module registers the official account instead).
 */
class ConnectedAppsPreferenceFragment : PreferenceFragmentCompat(), Observer {

    private val viewModel: ConnectAppsViewModel by viewModel()
    private val accountPrefs: AccountInfoDataSource by inject()
    /**
     * The last profile bindProfile received; it is null until the first one arrives, and while it
     * is null a tap on Instagram falls through to submitLoginInstagram.
     */
    private var profile: InstagramProfileGson? = null

    /**
     * Looked up by key on each read, so it is null before onCreatePreferences has added the XML,
     * and every use must allow for that.
     */
    private val instagramPreference: Preference?
        get() = findPreference(getString(R.string.connected_apps_key_instagram))
    private val linePreference: Preference?
        get() = findPreference(getString(R.string.connected_apps_key_line))

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings_connected_apps)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.profileLive.observe(viewLifecycleOwner) { bindProfile(it) }
        // The Instagram row is enabled only while premiumStateLive is true.
        viewModel.premiumStateLive.observe(viewLifecycleOwner) { linked -> instagramPreference?.isEnabled = linked }
        // Users without the admin role still see both rows but cannot tap them.
        viewModel.getAdminRoleState().observe(viewLifecycleOwner) { canManage ->
            listOf(instagramPreference, linePreference).forEach { it?.isSelectable = canManage }
        }
        viewModel.messageEvents.observe(viewLifecycleOwner) { showMessage(it) }
        viewModel.error.observe(viewLifecycleOwner) { showMessage(it.message.orEmpty()) }
        // LINE row visibility is read once, when the view is created, and is not observed
        // afterwards.
        linePreference?.isVisible = viewModel.isPremiumPlan()
        // The refresh comes after all observers are attached, so the first results land in bound
        // views.
        viewModel.refreshData()
    }

    override fun onStart() {
        super.onStart()
        // Registered at each start and removed before super.onStop, so no hub event reaches the
        // fragment while it is stopped.
        BackgroundEventHub.getInstance().addObserver(this)
    }

    override fun onStop() {
        BackgroundEventHub.getInstance().deleteObserver(this)
        super.onStop()
    }

    override fun update(observable: Observable?, data: Any?) {
        // Data of any other type is ignored.
        val event = data as? BackgroundEventHub.BackgroundEvent ?: return
        val payload = event.payload
        // Posting to the view runs the handling on the main thread whichever thread notifies, and
        // drops the event when there is no view.
        view?.post {
            when {
                // Event 15 with an Instagram profile only reloads through the view model; event 14
                // with a LINE profile shows its PIN, and a null or empty PIN shows nothing.
                event.eventId == 15 && payload is InstagramProfileGson -> viewModel.refreshData()
                event.eventId == 14 && payload is LineProfileGson && !payload.pinCode.isNullOrEmpty() ->
                    showDialog(LinePinCodeDialogFragment.newInstance(payload.pinCode), "line-pin-code")
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            // Matched against the keys of the rows as currently found; taps on any other
            // preference go to the superclass.
            instagramPreference?.key -> onInstagramClicked()
            // a plan with the LINE Official Account module registers the store's official account
            linePreference?.key -> if (accountPrefs.getAccount()?.plan?.lineOfficialAccountModule == true) {
                startActivity(Intent(requireContext(), LorleVikRegistrationActivity::class.java))
            } else showDialog(
                LineLoginDialogFragment().apply { arguments = bundleOf("PAGE_ID" to accountPrefs.getAddress()) },
                "line-login"
            )
            else -> return super.onPreferenceTreeClick(preference)
        }
        // Both handled rows report the click as consumed.
        return true
    }

    private fun onInstagramClicked() {
        val current = profile
        val authLink = current?.authLink
        // Order matters: a connected account always gets the disconnect confirmation, even when an
        // auth link is also present.
        when {
            current?.account?.isConnected() == true -> DialogUtils.showConfirmDialog(
                context,
                getString(R.string.connected_apps_disconnect_title),
                current.account.username,
                getString(R.string.connected_apps_disconnect),
                getString(R.string.cancel),
                null
            ) { yes -> if (yes) viewModel.disconnectInstagram() }
            // Not connected but with a sign-in link, the link opens in
            // InstagramAuthDialogFragment; with neither, the view model is asked to log in.
            !authLink.isNullOrEmpty() -> showDialog(
                InstagramAuthDialogFragment().apply { arguments = bundleOf("AUTH_LINK" to authLink) },
                "instagram-auth"
            )
            else -> viewModel.submitLoginInstagram()
        }
    }

    private fun bindProfile(data: InstagramProfileGson?) {
        profile = data
        val account = data?.account
        // The summary is the username only when the account reports itself connected; a null
        // profile or account reads as not connected.
        instagramPreference?.summary = if (account?.isConnected() == true) {
            account.username
        } else {
            getString(R.string.connected_apps_not_connected)
        }
    }

    private fun showDialog(dialog: DialogFragment, tag: String) {
        // Skipped when detached or after state is saved, where a FragmentManager commit would
        // throw; the dialog is then dropped, not queued.
        if (isAdded && !childFragmentManager.isStateSaved) dialog.show(childFragmentManager, tag)
    }

    private fun showMessage(message: String) {
        // No dialog is shown when the fragment has no context.
        context?.let { app.ui3.showMessageDialog(it, message) }
    }
}
