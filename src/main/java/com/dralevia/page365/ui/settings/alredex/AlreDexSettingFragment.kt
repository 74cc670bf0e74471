/*
 * Builds an automatic-invoicing settings screen from a preference XML and keeps its switches and
 * menu rows in step with AlreDexSettingViewModel. onCreate initializes the ViewModel once.
 * onViewCreated attaches click and change listeners first and then the LiveData observers. User
 * actions are sent to the ViewModel, and its state flows back through the observers, which check,
 * enable or retitle rows, show a loading dialog, toasts or an upgrade prompt, or navigate. Every
 * preference is looked up by key on each access and may be null, so all uses go through safe
 * calls.
 */
package com.dralevia.page365.ui.settings.alredex

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import alredex.AlreDexDirections
import alredex.AlreDexSettingViewModel
import app.alredex.selector.WelreLorWithoutKeyboardSelectorFragment as WelreLorSelectorFragment
import app.plan.PlanTier
import app.ui.DialogUtils
import app.ui.LoadingDialog
import app.upgradeplan.UpgradePlanFragment
import com.dralevia.page365.R
import app.ui.ToastHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The class is also a WelreLorSelectorFragment.Delegate; its callback onWithoutKeyboardSelected is
 * defined below.
 */
class AlreDexSettingFragment : PreferenceFragmentCompat(), WelreLorSelectorFragment.Delegate {
    /**
     * Holds at most one dialog: showLoading dismisses any current one before creating another, and
     * hideLoading clears the reference.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Resolved through Koin on first access; in practice that first access is
     * viewModel.initialize() in onCreate.
     */
    private val viewModel: AlreDexSettingViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<AlreDexSettingViewModel>()
    }
    /**
     * The getter runs findPreference again on every read instead of caching; it yields null when
     * the inflated XML has no preference with that key.
     */
    private val welreLorPreference: SwitchPreference?
        get() = findPreference(
            getString(R.string.auto_invoice_settings_welreLorEnabled)
        )

    private val welreLorSectionPreference: Preference?
        get() = findPreference(
            getString(
                R.string.auto_invoice_settings_welreLorSection
            )
        )

    private val welreLorVideoPreference: SwitchPreference?
        get() = findPreference(
            getString(R.string.auto_invoice_settings_welreLorVideoEnabled)
        )

    private val welreLorWithoutKeyboardPreference: Preference?
        get() = findPreference(
            getString(R.string.auto_invoice_settings_welreLorWithoutKeyboardEnabled)
        )

    private val inStockMenuPreference: Preference?
        get() = findPreference(
            getString(R.string.auto_invoice_settings_inStockMenu)
        )

    private val noProductMenuPreference: Preference?
        get() = findPreference(
            getString(R.string.auto_invoice_settings_noProductMenu)
        )

    private val outOfStockMenuPreference: Preference?
        get() = findPreference(
            getString(R.string.auto_invoice_settings_outOfStockMenu)
        )

    /**
     * Each observer is bound to viewLifecycleOwner, so it is removed with the view and added again
     * on the next onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.welreLorState.observe(viewLifecycleOwner, ::applyWelreLorState)
        viewModel.welreLorLiveState.observe(viewLifecycleOwner, ::applyWelreLorVideoState)
        // This runs after welreLorLiveState's observer, so a non-true availability value unchecks
        // the video switch even if the live state said otherwise.
        viewModel.liveAvailableState.observe(viewLifecycleOwner, ::disableWelreLorVideoIfNotTrue)
        viewModel.welreLorAnyState.observe(viewLifecycleOwner, ::applyWelreLorSectionState)
        viewModel.withoutKeywordState.observe(
            viewLifecycleOwner,
            ::applyWelreLorWithoutKeyboardState
        )


        viewModel.loadingState.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.messageEvents.observe(viewLifecycleOwner, ::showToastMessage)
        viewModel.upgradeEventState.observe(viewLifecycleOwner, ::onInsufficientPlan)
        viewModel.keywordState.observe(viewLifecycleOwner, ::onMenuNavigationRequested)
    }


    private fun applyWelreLorState(enabled: Boolean) {
        welreLorPreference?.setChecked(enabled)
    }

    private fun applyWelreLorVideoState(enabled: Boolean) {
        welreLorVideoPreference?.setChecked(enabled)
    }

    /**
     * Worked cases: null unchecks the switch, false unchecks it, and true leaves the state set by
     * applyWelreLorVideoState unchanged.
     */
    private fun disableWelreLorVideoIfNotTrue(enabled: Boolean?) {
        if (enabled != true) {
            welreLorVideoPreference?.setChecked(false)
        }
    }

    private fun applyWelreLorSectionState(enabled: Boolean) {
        welreLorSectionPreference?.setEnabled(enabled)
    }

    /**
     * For example, enabled = true shows the "enabled" title and summary pair and greys out the
     * no-product menu row; false restores the other texts and re-enables that row.
     */
    private fun applyWelreLorWithoutKeyboardState(enabled: Boolean) {
        welreLorWithoutKeyboardPreference?.title =
            if (enabled) getString(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_title_enabled) else
                getString(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_title_disabled)

        welreLorWithoutKeyboardPreference?.summary =
            if (enabled) getString(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_summary_enabled) else
                getString(R.string.auto_invoice_setting_buykeywordwithoutkeyboard_summary_disabled)

        noProductMenuPreference?.isEnabled = !enabled
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun showToastMessage(message: String) {
        context?.let {
            ToastHelper.showToast(it, message)
        }
    }

    /**
     * The tier comes from the upgrade event; null leads to the fallback wording in
     * showUpgradeDialog.
     */
    private fun onInsufficientPlan(planAvailable: PlanTier?) {
        showUpgradeDialog(planAvailable)
    }


    private fun onMenuNavigationRequested(key: String) {
        navigateToMenu(key)
    }

    /**
     * Shared by both switches. Returning true lets the preference library store and show the new
     * value, while false rejects the change. A newValue that is not a Boolean counts as false.
     */
    private fun onWelreLorPreferenceChange(pref: Preference, newValue: Any?): Boolean {
        val enabled = newValue as? Boolean ?: false
        return when (pref.key) {
            welreLorPreference?.key -> {
                viewModel.setWelreLor(enabled)
                true
            }

            welreLorVideoPreference?.key -> {
                // The video switch is accepted only when availability is exactly true. Otherwise a
                // PRO upgrade event is emitted and the switch keeps its old state.
                if (viewModel.liveAvailableState.value == true) {
                    viewModel.setWelreLorLive(enabled)
                    true
                } else {
                    viewModel.emitUpgradeEvent(PlanTier.PRO)
                    false
                }
            }

            else -> false
        }
    }

    /**
     * All three rows take the same path. The row's key goes to selectKeyword, and navigation
     * happens only later, when keywordState reaches onMenuNavigationRequested. Returning true
     * marks the click as handled.
     */
    private fun onMenuPreferenceClick(pref: Preference): Boolean {
        return when (pref.key) {
            inStockMenuPreference?.key -> {
                viewModel.selectKeyword(pref.key)
                true
            }

            outOfStockMenuPreference?.key -> {
                viewModel.selectKeyword(pref.key)
                true
            }

            noProductMenuPreference?.key -> {
                viewModel.selectKeyword(pref.key)
                true
            }

            else -> false
        }
    }

    /**
     * A preference that is missing from the XML simply gets no listener.
     */
    private fun bindPreferenceListeners() {
        welreLorWithoutKeyboardPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { showInfoDialog(it) }
        inStockMenuPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onMenuPreferenceClick(
                it
            )
        }
        outOfStockMenuPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onMenuPreferenceClick(
                it
            )
        }
        noProductMenuPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onMenuPreferenceClick(
                it
            )
        }
        welreLorPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { pref, newValue ->
                onWelreLorPreferenceChange(
                    pref,
                    newValue
                )
            }
        welreLorVideoPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { pref, newValue ->
                onWelreLorPreferenceChange(
                    pref,
                    newValue
                )
            }
    }

    private fun showInfoDialog(preference: Preference): Boolean {
        // Opens the selector as a dialog in the child fragment manager under a fixed tag;
        // returning true consumes the click.
        WelreLorSelectorFragment().show(childFragmentManager, "39120")
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // Inflates the whole preference hierarchy. Each key looked up by the getters above must be
        // defined in this XML.
        addPreferencesFromResource(R.xml.preferences_settings_auto_invoices)
    }


    /**
     * Part of WelreLorSelectorFragment.Delegate. It forwards the selector's choice to the
     * ViewModel, which then updates withoutKeywordState and, through it, the row's texts.
     */
    override fun onWithoutKeyboardSelected(withoutKeyboard: Boolean) {
        viewModel.setWelreLorWithoutKeyword(withoutKeyboard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before the view exists. Observers attached later in
        // onViewCreated are then given whatever values it has already set.
        viewModel.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound before the observers; both need the preferences inflated in
        // onCreatePreferences.
        bindPreferenceListeners()
        observeViewModel()
    }

    /**
     * Replacing rather than reusing means two true loading emissions in a row never stack dialogs.
     * requireContext throws if the fragment is detached.
     */
    private fun showLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Maps a row key to its navigation direction, for example the out-of-stock row's key to
     * toOutOfStockMenu(). An unknown key yields null, and nothing happens.
     */
    private fun navigateToMenu(key: String) {
        val actionId = when (key) {
            inStockMenuPreference?.key -> AlreDexDirections.toInStockMenu()
            outOfStockMenuPreference?.key -> AlreDexDirections.toOutOfStockMenu()
            noProductMenuPreference?.key -> AlreDexDirections.toNoProductMenu()
            else -> null
        }
        actionId?.let {
            findNavController().navigate(it)
        }
    }

    private fun showUpgradeDialog(
        planAvailable: PlanTier?
    ) {
        // With a tier, its title is inserted into the generic message; without one, the fallback
        // string is used.
        val message = planAvailable?.let {
            requireContext().getString(
                R.string.current_plan_insufficient_message_generic,
                it.title
            )
        } ?: requireContext().getString(R.string.current_plan_insufficient_message_fallback)

        // The callback receives whether the confirm button was pressed; cancelling does nothing
        // further.
        DialogUtils.showConfirmDialog(
            context,
            getString(R.string.upgrade_required_default),
            message,
            getString(R.string.dialog_upgrade_actions_upgrade),
            getString(R.string.cancel),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_green_24dp)
        ) { pressedYes ->
            if (pressedYes) {
                // Only on confirmation is the upgrade sheet created, with the ViewModel's account,
                // account code and a fixed source label, and shown in the child fragment manager.
                UpgradePlanFragment.newInstance(
                    viewModel.getAccount(),
                    viewModel.getAccountCode(),
                    "Settings Auto invoice"
                )
                    .show(
                        childFragmentManager,
                        "qqpweiopqidop"
                    )
            }
        }
    }
}
