/*
 * Runs the slip verification settings screen, which has two switches whose displayed values come
 * from view model state and whose changes go back to the view model. onViewCreated observes the
 * state, loading and error streams for the view lifecycle and registers this fragment as the
 * change listener of both switches. A switch change is accepted only when its matching view model
 * check passes. Otherwise the change is refused and an upgrade dialog appears; confirming it opens
 * the upgrade plan screen. An options menu item opens a help FAQ page.
 */
package com.dralevia.page365.ui.settings.slipverify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.settings.BasePreferenceFragment
import com.dralevia.page365.R
import app.ui3.showMessageDialog
import app.ui3.toErrorMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.plan.PlanTier
import settings.slipverify.SlipVerificationSettingInfo
import settings.slipverify.SlipVerificationSettingViewModel
import app.upgradeplan.UpgradePlanFragment
import app.ui.DialogUtils
import app.ui.UrlOpener

class SlipVerifySettingFragment : BasePreferenceFragment(), Preference.OnPreferenceChangeListener {

    private val viewModel by viewModel<SlipVerificationSettingViewModel>()

    /**
     * Both switches are looked up by key on every access, so they are null before the preferences
     * are added or if the XML has no such key.
     */
    private val autoVerifySlipPreference get() = findPreference<SwitchPreference>(getString(R.string.pref_key_auto_verify_slip))
    private val autoUpdateOrderStagePreference get() = findPreference<SwitchPreference>(getString(R.string.pref_key_auto_update_order_stage))

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings_slip_verify)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_slip_verification, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The options menu is requested before the view is created so that onCreateOptionsMenu
        // adds the info item.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_menu_slip_verification_info) {
            val url =
                "https://help.example/hc/th/articles/slip-verification-faq"
            UrlOpener.openWebPage(requireContext(), url)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) {
            updateSettingsState(it)
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            onLoadError(it)
        }
        // Returning false from onPreferenceChange leaves the switch in its previous state, which
        // is how refused changes are undone.
        autoVerifySlipPreference?.onPreferenceChangeListener = this
        autoUpdateOrderStagePreference?.onPreferenceChangeListener = this

    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when (preference) {
            autoVerifySlipPreference -> {
                // Changes to the auto verify switch are gated by isOrderStageEnabled, and a value
                // that is not a Boolean is sent as false.
                val isPro = viewModel.isOrderStageEnabled()
                if (isPro) {
                    viewModel.updateAutoVerifySlip(newValue as? Boolean ?: false)
                    true
                } else {
                    // When the change is refused, a dialog naming the PRO tier is shown and false
                    // is returned, so the switch keeps its old value.
                    showUpgradeRequiredDialog(PlanTier.PRO)
                    false
                }
            }

            autoUpdateOrderStagePreference -> {
                // Changes to the order stage switch are instead gated by isAutoVerifyEnabled, and
                // a refusal names the PRO_LIVE tier.
                val isBasic = viewModel.isAutoVerifyEnabled()
                if (isBasic) {
                    viewModel.updateOrderStage(newValue as? Boolean ?: false)
                    true
                } else {
                    showUpgradeRequiredDialog(PlanTier.PRO_LIVE)
                    false
                }
            }

            else -> {
                // Any other preference change is refused.
                false
            }
        }
    }

    private fun showUpgradeRequiredDialog(planTier: PlanTier) {
        // The tier's title is inserted into the generic insufficient-plan message.
        val message = requireContext().getString(R.string.current_plan_insufficient_message_generic, planTier.title)
        DialogUtils.showConfirmDialog(
            context,
            getString(R.string.upgrade_required_default),
            message,
            getString(R.string.dialog_upgrade_actions_upgrade),
            getString(R.string.cancel),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_green_24dp)
        ) {
            onUpgradeDialogResult(it)
        }
    }

    private fun onUpgradeDialogResult(isConfirm: Boolean) {
        // Cancelling does nothing, while confirming shows UpgradePlanFragment in the child
        // fragment manager with the account label and a fixed source label.
        if (isConfirm) {
            UpgradePlanFragment.FACTORY.newInstance(
                null,
                viewModel.getAccountLabel(),
                "Settings Slip Verification"
            ).show(childFragmentManager, "UpgradePlanFragment")
        }
    }

    private fun updateSettingsState(info: SlipVerificationSettingInfo) {
        // The saved value is shown only when canUseVerifySlipSetting is true; for example,
        // enabled=true with can-use=false gives null from takeIf, so the switch is unchecked.
        autoVerifySlipPreference?.isChecked = info.isAutoVerifySlipEnabled.takeIf { info.canUseVerifySlipSetting } ?: false
        // The order stage switch is enabled only while auto verify is checked, so this line must
        // run after the one above.
        autoUpdateOrderStagePreference?.isEnabled = autoVerifySlipPreference?.isChecked == true
        // A hidden order stage switch is forced to unchecked, whatever its saved value.
        autoUpdateOrderStagePreference?.isChecked =
            if (autoUpdateOrderStagePreference?.isVisible == true) info.isAutoUpdateOrderStageEnabled else false
    }

    private fun onLoadingChanged(it: Boolean) {
        if (it) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun onLoadError(error: Throwable) {
        // An error is shown only while a context is available, and it is dropped once the fragment
        // is detached.
        context?.let { context -> showMessageDialog(context, error.toErrorMessage(context)) }
    }

}
