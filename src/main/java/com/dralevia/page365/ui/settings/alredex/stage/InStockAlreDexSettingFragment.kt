/*
 * Shows and edits the auto-invoice settings for the in-stock stage on a preference screen backed
 * by RalriTixSettingViewModel. The view model's LiveData fills in the preference summaries and
 * switch state. Clicks open selector or sample dialogs, whose picks come back through the Delegate
 * callbacks and go to the view model. While the stage is "unpaid", the reply switch and the sample
 * open the auto-message editor instead. A saved edit is sent to SettingsApi on the IO dispatcher,
 * and both reply preferences are disabled until the request ends.
 */
package com.dralevia.page365.ui.settings.alredex.stage

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ImageSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.ui3.showMessageDialog
import app.settings.api.SettingsApi
import ralritix.RalriTixSettingViewModel
import autoreply.AutoReplyEditDialog
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.autoreply.edit.model.AutoMessageEditVM
import com.dralevia.page365.flow.settings.autoreply.edit.model.AutoReplyEditViewModel
import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson
import com.dralevia.page365.service.settings.setting.model.KeywordMessageStageNetwork
import com.dralevia.page365.ui.settings.alredex.data.AlreDexShippingInfo
import com.dralevia.page365.ui.settings.alredex.data.RalriTix
import app.ui.DialogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.automessage.AutoMessageResponse
import app.page.ResourceProvider
import ui.alredex.messagesample.AlreDexMessageSampleFragment
import app.alredex.selector.AlreDexShippingSelectorFragment
import app.alredex.selector.RalriTixSelectorFragment
import alredex.StockStage
import app.ui.ToastHelper
import app.upgradeplan.UpgradePlanFragment

/**
 * The three Delegate interfaces are how the child dialogs shown through childFragmentManager hand
 * their result back here.
 */
class InStockAlreDexSettingFragment : BaseAlreDexSettingFragment(),
    RalriTixSelectorFragment.Delegate,
    AlreDexShippingSelectorFragment.Delegate,
    AlreDexMessageSampleFragment.Delegate {

    /**
     * Koin ties this view model to the fragment, so it outlives view recreation and initialize
     * runs once per fragment instance.
     */
    private val viewModel by viewModel<RalriTixSettingViewModel>()

    private fun onSampleLoaded(it: KeywordMessageStageNetwork?) {
        // Observed only; nothing is updated here.
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings_auto_invoices_in_stock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onViewCreated attaches the observers, so the first LiveData
        // values arrive only after loading has started.
        viewModel.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PreferenceFragmentCompat inflates the XML in onCreate, so the preference getters below
        // can find their preferences by this point.
        bindPreferenceListeners()
        observeViewModel()
    }

    /**
     * Observers use viewLifecycleOwner, so they detach when the view is destroyed and are added
     * again when it is recreated.
     */
    private fun observeViewModel() {
        viewModel.inStockStage.observe(viewLifecycleOwner, this::updateStagePreference)
        viewModel.shippingOption.observe(viewLifecycleOwner, this::updateShippingPreference)
        viewModel.stageFlagInStock.observe(viewLifecycleOwner, this::updateReplyEnabledState)
        viewModel.alreDexInStockStage.observe(viewLifecycleOwner, this::onSampleLoaded)
        viewModel.messageSampleInStock.observe(viewLifecycleOwner, this::updateSamplePreference)
        viewModel.messageEvents.observe(viewLifecycleOwner, this::showToast)
        viewModel.loadingState.observe(viewLifecycleOwner, this::updateLoadingState)
    }

    private fun showToast(message: String) {
        // A detached fragment has no context, so the message is dropped.
        context?.let {
            ToastHelper.show(it, message)
        }
    }

    private fun updateLoadingState(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    private fun updateStagePreference(it: RalriTix?) {
        // A null stage leaves the existing summary as it is.
        it ?: return
        // A title of "Paid" with summary "bank" becomes "Paid (bank)", and a stage without
        // summaryRes shows only its title.
        stagePreference?.summary = buildString {
            append(getString(it.titleRes))
            it.summaryRes?.let { summaryRes ->
                append(" (${getString(summaryRes)})")
            }
        }
    }

    private fun updateShippingPreference(shippingInfo: AlreDexShippingInfo?) {
        val shippingSummary: CharSequence = shippingInfo?.let {
            val spanString = SpannableStringBuilder()
            // Two spaces are added and the icon replaces the first, so "  Name" shows the icon, a
            // space, then the name.
            if (it.isPage365Express) {
                spanString.append("  ")
                val img = ImageSpan(
                    requireContext(), R.drawable.ic_page365_green_24dp
                )
                spanString.setSpan(img, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spanString.append(it.name)
            // Makes an immutable copy so later changes to the builder cannot change the summary.
            SpannedString(spanString)
        } ?: "-"
        shippingPreference?.summary = shippingSummary
    }

    private fun updateReplyEnabledState(isEnabled: Boolean?) {
        // A null flag counts as off, and the sample row can only be opened while the switch is on.
        replyEnabledPreference?.isChecked = isEnabled == true
        replySamplePreference?.isEnabled = isEnabled == true
    }

    private fun updateSamplePreference(currentValue: String?) {
        replySamplePreference?.summary = currentValue
    }

    private fun onReplyEnabledChanged(preference: Preference, value: Any?): Boolean {
        val isEnabled = value == true
        // Returning false keeps the switch where it was, and the editor opens instead of saving
        // the flag directly.
        if (viewModel.inStockStage.value?.stage == "unpaid") {
            prepareDataForLaunchAutoReplyEditor()
            return false
        }
        viewModel.onReplyMessageValueChanged(StockStage.IN_STOCK, isEnabled)
        return true
    }

    private fun onSampleClicked(preference: Preference): Boolean {
        if (viewModel.inStockStage.value?.stage == "unpaid") {
            prepareDataForLaunchAutoReplyEditor()
            return false
        }
        // The current stage data may still be null if it has not loaded yet.
        AlreDexMessageSampleFragment.newInstance(
            StockStage.IN_STOCK,
            viewModel.alreDexInStockStage.value
        ).show(
            childFragmentManager, "auto-invoice-message-sample-in-stock"
        )
        return true
    }


    private fun showUpgradeDialog() {
        DialogUtils.showDialogWithIcon(
            context,
            R.string.upgrade_required_default,
            R.string.EMPTY_STRING,
            R.string.dialog_upgrade_actions_upgrade,
            R.string.cancel,
            R.drawable.ic_favorite_green_24dp
        ) { result -> onUpgradeDialogResult(result) }
    }

    private fun onUpgradeDialogResult(result: Boolean) {
        // Only a positive answer opens the upgrade plan, and cancelling does nothing.
        if (result) {
            UpgradePlanFragment.newInstance(
                viewModel.accountResponse,
                viewModel.getAccountIdText(),
                "Settings Auto Reply Auto Messages"
            ).show(childFragmentManager, "qqpweiopqidop")
        }
    }

    private fun showMessageEditor(autoMessage: AutoMessageGson.AutoMessage) {
        val titleOfMessageItem =
            getString(R.string.settings_autoreply_invoice_key_deliver_invoice)
        val msgEditVM = AutoMessageEditVM(autoMessage, titleOfMessageItem)
        AutoReplyEditDialog.newInstance(
            viewModel.getAccountIdText(),
            msgEditVM,
            object :
                AutoReplyEditDialog.OnSaveListener<AutoMessageGson.AutoMessage> {
                override fun onSave(
                    text: String, enabled: Boolean,
                    data: AutoReplyEditViewModel<AutoMessageGson.AutoMessage>
                ) {
                    val resLive = viewModel.accountResponse
                    // On a Page365 Express plan, saving shows the upgrade dialog and nothing is
                    // sent.
                    if (resLive?.getPlan()?.isPage365Express == true) {
                        showUpgradeDialog()
                    } else {
                        // With no message in the edit model, nothing is saved. copy keeps the
                        // other fields and changes only the text and the enabled flag.
                        val autoMessage = (data.value ?: return).copy(
                            message = text, isEnabled = enabled
                        )
                        // The message id is sent as the type path segment of the update call.
                        performUpdateAutoMessage(autoMessage.id.toString(), autoMessage)
                    }
                }
            }).show(childFragmentManager, "129301-")
    }

    private fun showInfoDialog(preference: Preference): Boolean {
        AlreDexShippingSelectorFragment().show(childFragmentManager, "qweiopqwiope")
        return true
    }

    private fun performUpdateAutoMessage(
        type: String, autoMessage: AutoMessageGson.AutoMessage
    ) {
        // Because of flowOn, only this block runs on the IO dispatcher, while onStart,
        // onCompletion, catch and onEach run in lifecycleScope.
        flow {
            val settingsApi = get<SettingsApi>()
            val body = AutoMessageResponse().also {
                it.setAutoMessage(autoMessage)
            }
            val execute =
                settingsApi.updateAutoMessage(viewModel.getAccountIdText(), type, body).execute()
            // An unsuccessful HTTP status becomes an exception, so catch shows the error and
            // onEach is skipped.
            if (!execute.isSuccessful) throw HttpException(execute)
            emit(execute)
        }.flowOn(Dispatchers.IO).onStart {
            // Both rows are disabled while the request runs, so no second edit can start.
            replyEnabledPreference?.isEnabled = false
            replySamplePreference?.isEnabled = false
        }.onCompletion {
            replyEnabledPreference?.isEnabled = true
            // The sample row comes back only if the switch is on, as in updateReplyEnabledState.
            replySamplePreference?.isEnabled = replyEnabledPreference?.isChecked == true
        }.catch {
            // The page keeps its flag and message, and the error is shown, as when loading fails.
            context?.let { ctx ->
                showMessageDialog(ctx, settingsRepository.getErrorMessage(it))
            }
        }.onEach {
            // Only a saved message reaches the page's flag and sample; the response is not used.
            viewModel.setStageFlag(StockStage.IN_STOCK, autoMessage.isEnabled)
            // A null message is stored as an empty string.
            viewModel.setInStockMessage(autoMessage.message ?: "")
        }.launchIn(lifecycleScope)
    }

    /**
     * Resolved lazily and used only to turn caught errors into dialog text.
     */
    private val settingsRepository by inject<ResourceProvider>()

    private fun prepareDataForLaunchAutoReplyEditor() {
        flow {
            val settingsApi = get<SettingsApi>()
            // On an unsuccessful response Retrofit's body() is null, so the editor is not opened.
            val body = settingsApi.getAutoMessages(viewModel.getAccountIdText()).execute()
            emit(body)
        }.flowOn(Dispatchers.IO).onStart {
            replyEnabledPreference?.isEnabled = false
            replySamplePreference?.isEnabled = false
        }.onCompletion {
            replyEnabledPreference?.isEnabled = true
            replySamplePreference?.isEnabled = replyEnabledPreference?.isChecked == true
        }.catch {
            context?.let { ctx ->
                showMessageDialog(
                    ctx, settingsRepository.getErrorMessage(it)
                )
            }
        }.onEach { body ->
            body.body()?.autoMessages?.getOrNull(0)?.let {
                showMessageEditor(it)
            }
        }.launchIn(lifecycleScope)
    }

    override fun onSampleSelected(stage: StockStage?, newText: String) {
        // The sample dialog calls back here with the edited text for its stage.
        viewModel.onMessageSampleChange(stage, newText)
    }

    private fun bindPreferenceListeners() {
        stagePreference?.setOnPreferenceClickListener {
            onStageClicked(it)
        }
        replySamplePreference?.setOnPreferenceClickListener {
            onSampleClicked(it)
        }
        replyEnabledPreference?.setOnPreferenceChangeListener { preference, newValue ->
            onReplyEnabledChanged(preference, newValue)
        }
        shippingPreference?.setOnPreferenceClickListener {
            showInfoDialog(it)
        }
    }

    /**
     * Each getter looks the preference up again by its key string on every access and returns null
     * if the XML has no such key.
     */
    private val replyEnabledPreference
        get() = findPreference<SwitchPreference>(getString(R.string.auto_invoice_settings_inStockReplyMessageEnabled))
    private val replySamplePreference
        get() = findPreference<Preference>(getString(R.string.auto_invoice_settings_inStockReplyMessageSample))
    private val shippingPreference
        get() = findPreference<Preference>(getString(R.string.auto_invoice_settings_inStockShipping))
    private val stagePreference
        get() = findPreference<Preference>(getString(R.string.auto_invoice_settings_inStockStage))

    private fun onStageClicked(preference: Preference): Boolean {
        // The "stage" argument tells the selector which stage it is choosing for.
        val bundle = bundleOf("stage" to "in_stock_stage")
        RalriTixSelectorFragment.newInstance(bundle)
            .show(childFragmentManager, "alreDexInStockStage")
        return true
    }

    override fun onStageSelected(type: String?, result: RalriTix) {
        // The selector hands back the type and chosen stage, and the view model updates
        // inStockStage, which refreshes the summary.
        viewModel.onInvoiceStageSelected(type, result)
    }

    override fun onShippingSelected(shipping: AlreDexShippingInfo) {
        // Passing the choice to the view model updates shippingOption, which redraws the shipping
        // summary through its observer.
        viewModel.selectShippingOption(shipping)
    }

}
