/*
 * Settings screen for the out-of-stock case: the invoice stage, whether a reply message is sent,
 * and that reply's sample text. Preference clicks open a stage selector or a message sample
 * dialog. Each dialog reports back through a delegate method that hands the result to the view
 * model. The view model's live data then updates the summaries, the switch, the loading dialog and
 * the toasts.
 */
package com.dralevia.page365.ui.settings.alredex.stage

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import alredex.StockStage
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.setting.model.KeywordMessageStageNetwork
import com.dralevia.page365.ui.settings.alredex.data.RalriTix
import ui.alredex.messagesample.AlreDexMessageSampleFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.alredex.selector.RalriTixSelectorFragment
import ralritix.RalriTixSettingViewModel
import app.ui.ToastHelper

class OutOfStockAlreDexSettingFragment :
    BaseAlreDexSettingFragment(),
    RalriTixSelectorFragment.Delegate,
    AlreDexMessageSampleFragment.Delegate {

    private val viewModel: RalriTixSettingViewModel by viewModel()

    /**
     * Resolved on each access from a string-resource key; null before the XML loads or when the
     * key is absent.
     */
    private val replyEnabledPreference: SwitchPreference?
        get() = findPreference(getString(R.string.auto_invoice_settings_outOfStockReplyMessageEnabled))
    private val replySamplePreference: Preference?
        get() = findPreference(getString(R.string.auto_invoice_settings_outOfStockReplyMessageSample))
    private val stagePreference: Preference?
        get() = findPreference(getString(R.string.auto_invoice_settings_outOfStockStage))

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings_auto_invoices_out_of_stock)
    }

    /**
     * Sample dialog callback; forwards stage and text unchanged to the view model.
     */
    override fun onSampleSelected(stage: StockStage?, newText: String) {
        viewModel.onMessageSampleChange(stage, newText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept in onCreate so initialization runs once per fragment instance even when the view is
        // rebuilt.
        viewModel.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding follows super so the preferences inflated in onCreatePreferences already exist.
        bindPreferences()
        observeViewModel()
    }

    private fun bindPreferences() {
        stagePreference?.setOnPreferenceClickListener {
            onStageClicked(it)
        }

        replySamplePreference?.setOnPreferenceClickListener {
            onReplySampleClicked(it)
        }

        replyEnabledPreference?.setOnPreferenceChangeListener { _, newValue ->
            onReplyEnabledChanged(newValue)
        }

    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so observers end with the view and are not stacked when it
        // is recreated.
        viewModel.outOfStockStage.observe(viewLifecycleOwner, ::renderStage)
        viewModel.stageFlagOutOfStock.observe(viewLifecycleOwner, ::renderReplyEnabled)
        viewModel.alreDexOutOfStockStage.observe(viewLifecycleOwner, ::onNetworkLoaded)
        viewModel.messageSampleOutOfStock.observe(viewLifecycleOwner, ::renderReplySample)
        viewModel.messageEvents.observe(viewLifecycleOwner, ::showToast)
        viewModel.loadingState.observe(viewLifecycleOwner, ::renderLoading)
    }

    private fun renderStage(it: RalriTix?) {
        // Skipped on null, keeping whatever summary was shown before.
        it ?: return
        stagePreference?.setSummary(
            buildString {
                // DRAFT yields "title (summary)"; DO_NOTHING has no summary and yields only its
                // title.
                append(getString(it.titleRes))
                it.summaryRes?.let { res ->
                    append(" (${getString(res)})")
                }
            }
        )
    }

    private fun renderReplyEnabled(it: Boolean?) {
        // Null is treated as off, and the sample entry is disabled whenever replies are off.
        replyEnabledPreference?.setChecked(it == true)
        replySamplePreference?.setEnabled(it == true)
    }

    // Nothing to render; the current value is read when the message sample dialog opens.
    private fun onNetworkLoaded(network: KeywordMessageStageNetwork?) {
    }

    private fun renderReplySample(it: String?) {
        // A null text clears the summary.
        replySamplePreference?.setSummary(it)
    }

    private fun showToast(message: String) {
        // Skipped when the fragment has no context, such as after detaching.
        context?.let { ToastHelper.showToast(it, message) }
    }

    private fun renderLoading(it: Boolean) {
        if (it) showLoading() else hideLoading()
    }


    private fun onReplyEnabledChanged(newValue: Any): Boolean {
        // Only a Boolean true counts as enabled; returning true lets the switch persist the
        // change.
        val value = newValue == true
        viewModel.onReplyMessageValueChanged(StockStage.OUT_OF_STOCK, value)
        return true
    }

    private fun onReplySampleClicked(preference: Preference): Boolean {

        // Hands the dialog the latest loaded stage value, null if loading has not finished.
        AlreDexMessageSampleFragment.newInstance(
            StockStage.OUT_OF_STOCK,
            viewModel.alreDexOutOfStockStage.value
        ).show(childFragmentManager, "auto-invoice-message-sample-out-of-stock")

        return true
    }


    override fun onStageSelected(
        stageKey: String?,
        data: RalriTix
    ) {
        viewModel.onInvoiceStageSelected(stageKey, data)
    }

    private fun onStageClicked(preference: Preference): Boolean {

        // The "stage" entry tells the selector this is the out-of-stock case.
        val bundle = bundleOf(
            "stage" to "out_of_stock_stage"
        )

        RalriTixSelectorFragment
            .newInstance(bundle)
            .show(childFragmentManager, "alreDexOutOfStockStage")
        return true
    }

}
