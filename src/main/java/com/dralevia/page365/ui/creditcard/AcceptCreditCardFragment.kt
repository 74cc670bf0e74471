/*
 * Lets the user set up and manage chain card acceptance in a dialog: before registration it shows
 * a guide with links to sign up and authorize, afterwards a panel with a settings switch, a
 * dashboard link and a cancel button. Which panel is visible follows chainEnabled from
 * AcceptCreditCardViewModel. A local broadcast receiver, alive from onViewCreated to
 * onDestroyView, hands a chain id reported after registration to the view model. The switch writes
 * its state back through onCheckedChanged, while view model updates set it with the listener
 * detached so they do not loop back as settings writes.
 */
package com.dralevia.page365.ui.creditcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastBus
import app.binding2.RegisterProgressBinding
import app.di6.AcceptCreditCardViewModel
import app.dialog.BaseDialogFragment
import app.ui.UrlOpener
import app.ui3.linkHighlightText
import app.ui3.showMessageDialog
import app.ui3.toErrorMessage
import com.dralevia.page365.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

class AcceptCreditCardFragment : BaseDialogFragment(), CompoundButton.OnCheckedChangeListener {

    private val viewModel: AcceptCreditCardViewModel by viewModel()
    private var binding: RegisterProgressBinding? = null
    private val requireBinding: RegisterProgressBinding get() = binding!!

    // Receives the chain id once the Solvilix chain registration has finished
    private val chainIdReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.getStringExtra("chainId")?.run {
                takeIf(String::isNotEmpty)?.run(viewModel::updateAndGetData)
            }
        }
    }

    override fun getScreenName() = "SolvilixChain"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_accept_credit_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister call in onDestroyView, so chain ids are only
        // received while the view exists.
        LocalBroadcastBus.getInstance(requireContext()).registerReceiver(
            chainIdReceiver, IntentFilter("solvilix-chain-registration")
        )
        // The refresh starts before observers are attached; LiveData hands its latest value to
        // each new observer, so results that arrive early still reach the views.
        viewModel.refreshData()
        binding = RegisterProgressBinding.bind(view)
        observeViewModel()
        setupButtons()
        setupChainMenu()
    }

    override fun onDestroyView() {
        LocalBroadcastBus.getInstance(requireContext()).unregisterReceiver(chainIdReceiver)
        binding = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.chainEnabled.observe(viewLifecycleOwner, ::bindRegistrationState)
        viewModel.adminEnabled.observe(viewLifecycleOwner, ::updateSwitchChecked)
        viewModel.loadingState.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.error.observe(viewLifecycleOwner, ::showError)
        viewModel.adminRole.observe(viewLifecycleOwner, ::updateSwitchEnabled)
    }

    private fun bindRegistrationState(isRegistered: Boolean) {
        // Exactly one panel is shown: for isRegistered false the unregistered guide appears and
        // the registered panel is hidden, and the progress bar is hidden on either value.
        requireBinding.progressBar.isVisible = false
        requireBinding.unregister.root.isVisible = isRegistered.not()
        requireBinding.registered.root.isVisible = isRegistered
    }

    // The listener is detached so that setting the state does not trigger a settings update
    private fun updateSwitchChecked(enabled: Boolean) {
        requireBinding.registered.setting.cardSwitch.setOnCheckedChangeListener(null)
        requireBinding.registered.setting.cardSwitch.isChecked = enabled
        requireBinding.registered.setting.cardSwitch.setOnCheckedChangeListener(this)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * The message is shown only while the fragment has a context; otherwise the error is dropped.
     */
    private fun showError(e: Throwable) {
        context?.run {
            showMessageDialog(this, e.toErrorMessage(this))
        }
    }

    private fun updateSwitchEnabled(enabled: Boolean) {
        // Whether the switch can be used follows adminRole, separately from its checked state,
        // which follows adminEnabled.
        requireBinding.registered.setting.cardSwitch.isEnabled = enabled
    }

    private fun setupChainMenu() {
        val menuLabelResId = R.string.accept_creditcard_solvilix_chain_menu_enabled_highlight
        // The click action given to linkHighlightText opens the help article for the highlighted
        // label text.
        requireBinding.registered.setting.titleText.linkHighlightText(getString(menuLabelResId)) {
            UrlOpener.openLink(requireContext(), "https://help.example/hc/th/articles/solvilix-chain")
        }
        // This first attachment makes user toggles call onCheckedChanged; updateSwitchChecked
        // later detaches and reattaches it around each programmatic change.
        requireBinding.registered.setting.cardSwitch.setOnCheckedChangeListener(this)
        requireBinding.registered.controlPanelButton.setOnClickListener(::openDashboard)
        requireBinding.registered.cancelSolvilixChainButton.setOnClickListener(::showCancelDialog)
    }

    private fun showCancelDialog(setupButton: View) {
        AlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.solvilix_chain_cancel_confirmation_message))
            .setPositiveButton(R.string.dialog_confirm, ::onUnregisterConfirmed)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Both parameters are ignored; they match the dialog click listener signature so this can be
     * passed by reference.
     */
    private fun onUnregisterConfirmed(v: DialogInterface, i: Int) {
        viewModel.performCancelSolvilixChain()
    }

    private fun openDashboard(setupButton: View) {
        UrlOpener.openLink(requireContext(), "https://dashboard.solvilix.co/live/dashboard")
    }

    private fun setupUnregisterGuide() {
        requireBinding.unregister.registrationContent.step1Text.linkHighlightText(
            getString(R.string.solvilix_chain_registration_guide_step1_highlight)
        ) { UrlOpener.openLink(requireContext(), "https://dashboard.solvilix.co/signup?locale=thl") }

        requireBinding.unregister.registrationContent.step2Text.linkHighlightText(
            getString(R.string.solvilix_chain_registration_guide_step2_highlight)
        ) { UrlOpener.openLink(requireContext(), "https://dashboard.solvilix.co/signin") }
    }

    private fun setupButtons() {
        // Buttons of the unregistered panel are wired here and those of the registered panel in
        // setupChainMenu; both are set up whichever panel is currently visible.
        requireBinding.unregister.buttonEnable.setOnClickListener(::openAuthorizePage)
        requireBinding.unregister.buttonLearnMore.setOnClickListener(::openHelpPage)
        setupUnregisterGuide()
    }

    private fun openAuthorizePage(setupButton: View) {
        UrlOpener.openLink(requireContext(), "https://dashboard.solvilix.co/chain/authorize/YOUR_SOLVILIX_PUBLIC_KEY")
    }

    private fun openHelpPage(setupButton: View) {
        UrlOpener.openLink(requireContext(), "https://help.example/hc/th/articles/solvilix-chain")
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Runs for user toggles only, because programmatic updates happen with this listener
        // removed.
        viewModel.updateSolvilixChainSetting(isChecked)
    }

    companion object {
        const val ITEM_LIMIT = 8
    }
}
