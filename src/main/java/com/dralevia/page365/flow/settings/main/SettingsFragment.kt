/*
 * Builds the main settings screen from an XML preference resource and sends each row tap to a
 * dialog fragment, a navigation action or an external web page. Once the view exists, it adds an
 * icon to the automate-invoice title and starts two admin-role observations. Their Boolean state
 * decides whether two groups of rows can be selected. Dialogs pass through one gate that checks
 * the activity and this fragment's lifecycle, so a tap while the screen is finishing or paused
 * shows nothing. The page id handed to dialogs comes from the fragment arguments or, failing that,
 * the account data source.
 */
package com.dralevia.page365.flow.settings.main

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.access.SettingsFragmentDirections
import app.adminrole.AdminRoleDelegate
import autoreply.AutoReplyFragment
import app.dialog.BaseActivity
import app.dialog.BaseDialogFragment
import app.session.AppVersionInfo
import app.ui.UrlOpener
import app.ui.isThaiAccount
import app.ui3.navigateToDirection
import app.ui3.parseAccountResponse
import app.ui3.viewLifecycleScope
import account.network.AccountInfoDataSource
import account.permission.Permission
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.billandsms.BillAndSmsFragment
import com.dralevia.page365.flow.settings.tag.SettingsTagFragment
import com.dralevia.page365.fragment.FragmentWebViewChat
import org.koin.android.ext.android.inject
import retrofit2.Retrofit
import settings.messagetemplate.SettingsMessageTemplateFragment
import kotlin.math.roundToInt

class SettingsFragment : PreferenceFragmentCompat(){
    private val mRetrofit: Retrofit by inject()
    private val accountRepository: AccountInfoDataSource by inject()
    private val billingViewModel: AdminRoleDelegate by inject()
    private val profileViewModel: AdminRoleDelegate by inject()
    private val appInfo: AppVersionInfo by inject()
    /**
     * Each key is read from a string resource on every access, so it needs an attached context.
     * These are the values matched against preference.key in onPreferenceTreeClick.
     */
    private val automateInvoiceKey get() = getString(R.string.settings_key_automate_invoice)
    private val taxInvoicesKey get() = getString(R.string.settings_key_tax_invoices)
    private val notificationKey get() = getString(R.string.settings_key_notification)
    private val adminsKey get() = getString(R.string.settings_key_admins)
    private val advanceSettingsKey get() = getString(R.string.settings_key_advance_settings)
    private val autoReplyKey get() = getString(R.string.settings_key_auto_reply)
    private val billAndSmsKey get() = getString(R.string.settings_key_bill_and_sms)
    private val connectedAppsKey get() = getString(R.string.settings_key_connected_apps)
    private val pageKey get() = getString(R.string.settings_key_page)
    private val tagsKey get() = getString(R.string.settings_key_tags)
    private val messageTemplateKey get() = getString(R.string.settings_key_message_template)
    private val userKey get() = getString(R.string.settings_key_user)
    /**
     * Uses the "pageId" argument if present, otherwise getAddress() from the account data source;
     * it can still be null.
     */
    private val mPageId: String? get() = arguments?.getString("pageId") ?: accountRepository.getAddress()

    companion object
    private val paymentKey get() = getString(R.string.settings_key_payment)

    // Shows the sticker drawable behind an "image" placeholder at the end of the title.
    private fun applyAutomateInvoiceIcon() {
        val pref = findPreference<Preference>(automateInvoiceKey) ?: return
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_new_sticker)?.apply {
            val context = pref.context
            val metrics = context.resources.displayMetrics
            val hF = 18f
            val wF = 63f
            // The bounds come from density-independent sizes, so on a screen with density 2.0 the
            // icon is 126 by 36 pixels.
            setBounds(0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wF, metrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hF, metrics).roundToInt())
        }?.let { ImageSpan(it, ImageSpan.ALIGN_BASELINE) }
        // A null title is treated as empty, so the search below finds nothing and the placeholder
        // is appended.
        val currentTitle = pref.title ?: ""
        val index = currentTitle.indexOf("image")
        // With no "image" placeholder in the title, two spaces and the word "image" are appended,
        // and the icon span covers that word. For example, "Invoice" becomes "Invoice  image" with
        // the span from 9 to 14. If the drawable is missing, only the spaces are added.
        if (index == -1) {
            SpannableStringBuilder().apply {
                append("$currentTitle  ")
                icon?.let {
                    val imageIndex = length
                    append("image")
                    setSpan(it, imageIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }.let {
                pref.title = SpannedString(it)
            }
            return
        }
        SpannableString(currentTitle).apply {
            icon?.let {
                // The end offset adds 5, the length of "image", so the span covers exactly the
                // placeholder word.
                setSpan(it, index, index + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Driven by the ACCOUNTS role state; it affects the connected-apps row and the tax-invoices
     * row.
     */
    private fun updateConnectedAppsAccess(canAccess: Boolean) {
        listOf(connectedAppsKey, taxInvoicesKey).forEach { key ->
            findPreference<Preference>(key)?.isSelectable = canAccess
        }
    }

    /**
     * Driven by the SETTINGS role state; it affects the five rows for bills and SMS, automated
     * invoices, auto-reply, message templates and tags.
     */
    private fun updateBillingAccess(canAccess: Boolean) {
        listOf(billAndSmsKey, automateInvoiceKey, autoReplyKey, messageTemplateKey, tagsKey).forEach { key ->
            findPreference<Preference>(key)?.isSelectable = canAccess
        }
    }

    /**
     * True only when the activity is a BaseActivity that reports its context is not alive. Any
     * other activity type, or no activity, counts as not busy.
     */
    private val isActivityBusy: Boolean
        get() = (activity as? BaseActivity)?.isContextAlive() == false
    private val canShowDialog: Boolean
        get() = (activity?.isFinishing != true) &&
            !isActivityBusy
    /**
     * Also requires the fragment to be resumed and added, because show() commits a transaction on
     * childFragmentManager.
     */
    private val canShowFragment: Boolean
        get() = canShowDialog && isResumed && isAdded

    /**
     * When the gate fails, the dialog is dropped without retry or feedback.
     */
    private fun showDialogIfAllowed(dialog: BaseDialogFragment) {
        if (canShowFragment) {
            dialog.show(childFragmentManager, null)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings_main)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyAutomateInvoiceIcon()
        // Observe access state for the settings-gated preferences.
        billingViewModel.observeAdminRole(Permission.SETTINGS, viewLifecycleScope, false)
        // Observe access state for the account-gated preferences.
        profileViewModel.observeAdminRole(Permission.ACCOUNTS, viewLifecycleScope, false)
        // The tax-invoices row is shown only for Thai accounts; with no context it is hidden.
        findPreference<Preference>(taxInvoicesKey)?.isVisible = context?.isThaiAccount() == true
        // Each role state feeds a different row group. The observations are tied to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        billingViewModel.getAdminRoleState().observe(viewLifecycleOwner) { updateBillingAccess(it) }
        profileViewModel.getAdminRoleState().observe(viewLifecycleOwner) { updateConnectedAppsAccess(it) }
        // The version row shows the label from AppVersionInfo as its summary.
        findPreference<Preference>(getString(R.string.settings_key_app_version))?.summary = appInfo.getVersionLabel()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Branches that return true mark the tap as handled. Branches without a return end up at
        // the super call at the bottom.
        when (preference.key) {
            advanceSettingsKey -> {
                showDialogIfAllowed(
                    FragmentWebViewChat.newInstance(
                        mPageId, "getPageSettings()",
                        true
                    )
                )
                return true
            }
            tagsKey -> {
                showDialogIfAllowed(SettingsTagFragment.newInstance(mPageId, mRetrofit))
                return true
            }
            messageTemplateKey -> {
                // If there is no page id, nothing opens, but the tap is still reported as handled.
                mPageId?.let { showDialogIfAllowed(SettingsMessageTemplateFragment.newInstance(it)) }
                return true
            }
            notificationKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToNavigationNotificationSetting())
            }
            paymentKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToNavigationPaymentSetting())
            }
            userKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToNavigationPreferencesFragment())
                return true
            }
            pageKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToNavigationPreferenceFragment())
                return true
            }
            billAndSmsKey -> {
                mPageId?.let {
                    showDialogIfAllowed(BillAndSmsFragment.newInstance(it))
                }
                return true
            }
            adminsKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToNavigationAdminSetting())
            }
            connectedAppsKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToConnectedAppsFragment())
            }
            autoReplyKey -> {
                mPageId?.let {
                    showDialogIfAllowed(AutoReplyFragment.create(it))
                }
            }
            automateInvoiceKey -> {
                navigateToDirection(SettingsFragmentDirections.actionSettingsFragmentToAlreDexSettingFragment())
            }
            taxInvoicesKey -> {
                // Opens the invoice form link from the parsed account response in a web page; if
                // either step yields null, the tap does nothing here.
                parseAccountResponse(accountRepository)?.getInvoiceFormLink()?.let {
                    UrlOpener.openWebPage(requireContext(), it)
                }
            }
        }
        // Reached by the navigation, auto-reply and tax-invoice branches and by any key not listed
        // above.
        return super.onPreferenceTreeClick(preference)
    }
}
