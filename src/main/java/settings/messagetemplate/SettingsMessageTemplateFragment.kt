/*
 * Shows the account's message templates in a swipe-refreshable list and opens an editor fragment
 * for a tapped template. It adds an upgrade entry when the cached account can upgrade to
 * unlimited. The fragment implements MessageTemplatesView for the presenter created in
 * newInstance. User actions go back through the presenter field, which only setPresenter assigns.
 * The templates list feeds the adapter and holds template UI models plus the upgrade item.
 */
package settings.messagetemplate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding2.ShortkeyListBinding
import app.dialog.BaseDialogFragment
import app.dialog.DefaultIntProvider
import app.dialog.IntProvider
import app.injection2.DependencyLocator
import app.messagetemplates.api.MessageTemplatesApi
import app.page.ResourceProvider
import app.settings.MessageTemplatesView
import app.settings.ShortkeySettingsPresenter
import app.settings.ShortkeySettingsView
import account.AccountInfoLegacyRepository
import analytics.AnalyticsTracker
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsUiModel
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson
import kotlinx.coroutines.CoroutineScope
import garlarix.GarlaRixFragment

class SettingsMessageTemplateFragment : BaseDialogFragment(), MessageTemplatesView {

    companion object {

        /**
         * Stores userId under the ACCOUNT_ID argument and builds the presenter with this fragment
         * as its view. The fragment keeps a reference only once setPresenter is called.
         */
        fun newInstance(userId: String): SettingsMessageTemplateFragment =
            SettingsMessageTemplateFragment().apply {
                arguments = Bundle().apply {
                    putString(accountIdKey, userId)
                }
                ShortkeySettingsPresenter(
                    DependencyLocator.resolve(MessageTemplatesApi::class.java),
                    userId,
                    this,
                    DependencyLocator.resolve(CoroutineScope::class.java),
                    DependencyLocator.resolve(ResourceProvider::class.java)
                )
            }

        private val accountIdKey = "ACCOUNT_ID"
    }

    private var binding: ShortkeyListBinding? = null
    private var presenter: ShortkeySettingsView? = null
    /**
     * Lazy, so the string lookup happens on first use rather than at construction, before the
     * fragment is attached.
     */
    private val titleLazy = lazy { getStringRes(R.string.settings_message_template_title) }
    private val saveMessageLazy =
        lazy { getStringRes(R.string.settings_message_template_noty_save) }

    private val titleText get() = titleLazy.value
    private val saveMessage get() = saveMessageLazy.value

    /**
     * These views come from getBinding, so reading them outside the onViewCreated to onDestroyView
     * span throws.
     */
    private val recyclerView: RecyclerView get() = getBinding().list

    private val swipeRefreshLayout: SwipeRefreshLayout get() = getBinding().refresher

    private val toolbar get() = getBinding().root.findViewById<Toolbar>(R.id.toolbar_main)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings_shortkey, container, false)

    /**
     * The binding is cleared before presenter.onSave runs, so any view callback reached from
     * onSave during this call cannot use getBinding.
     */
    override fun onDestroyView() {
        binding = null
        presenter?.onSave()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = ShortkeyListBinding.bind(view)
        // A swipe calls refreshAccount, which forwards to presenter.onBack.
        setupSwipeRefresh(swipeRefreshLayout) { refreshAccount() }
        setupToolbar()
        setupRecyclerView()
    }

    /**
     * Throws IllegalStateException when no view binding exists.
     */
    private fun getBinding() = checkNotNull(binding)

    // Adds the upgrade item once the cached account reports that it can be upgraded
    private fun requestUpgradeStatus() {
        // Skipped when the upgrade item is already present, which avoids a cache lookup.
        if (!templates.contains(DefaultIntProvider.getInstance())) {
            AccountInfoLegacyRepository.getCachedAccount(getUserId()) { accountResponse ->
                if (accountResponse?.getAccount()?.getCanUpgradeTo()?.getUnlimited() == true &&
                    !templates.contains(DefaultIntProvider.getInstance())
                ) {
                    // The list and adapter are only changed on the UI thread.
                    runOnUi {
                        templates.add(DefaultIntProvider.getInstance())
                        adapter.setItems(templates)
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        this.toolbar.title = titleText
        setupToolbar(this.toolbar)
    }

//region MessageTemplatesView
    override fun showError(error: String) {
        showToast(error)
    }

    override fun showTemplates(templateList: List<MessageTemplatesGson.Template>) {
        // clear() also drops the upgrade item, so requestUpgradeStatus runs afterwards to add it
        // back. For example, three old templates plus the upgrade entry become the new templates,
        // with the upgrade item appended last.
        runOnUi {
            this.templates.clear()
            this.templates.addAll(templateList.toUiModels())
            adapter.setItems(this.templates)
            requestUpgradeStatus()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            showRefreshing()
        } else {
            hideRefreshing()
        }
    }

    private fun refreshAccount() {
        presenter?.onBack()
    }

    override fun refresh() {
        showToast(this@SettingsMessageTemplateFragment.saveMessage)
    }

    override fun setEnabled(enabled: Boolean) {
        recyclerView.isEnabled = enabled
    }

    override fun setPresenter(presenter: ShortkeySettingsView) {
        this.presenter = presenter
    }
//endregion

    private fun showTemplateEditor(templateUiModel: ShortkeySettingsContract.UiModel) {
        pushFragment(
            GarlaRixFragment.create(
                templateUiModel,
                TemplateEditListener(templateUiModel, this)
            )
        )
    }

    private fun List<MessageTemplatesGson.Template>.toUiModels(): List<ShortkeySettingsContract.UiModel> =
        mapTo(ArrayList(size)) { template -> ShortkeySettingsUiModel(template) }

    /**
     * Although declared after the methods, it is initialised during construction, before
     * newInstance's apply block runs. Its order is the adapter's display order.
     */
    private val templates = mutableListOf<IntProvider>()

    /**
     * A template tap opens the editor, while the upgrade row opens the user page and logs an
     * analytics event.
     */
    private val adapter = ShortkeySettingsAdapter(
        object : ShortkeySettingsAdapter.ShortkeyListener {
            override fun onShortkeyClick(context: Context, data: ShortkeySettingsContract.UiModel) {
                showTemplateEditor(data)
            }

            override fun onUpgradeClick() {
                openUserPage("Settings Message Template")
                AnalyticsTracker.trackEvent2("UpgradeAccountTappedFromSettingsMessageTemplate", null)
            }
        }
    )

    /**
     * Receives the editor's result and writes it into the tapped template's model before passing
     * it to presenter.updateShortkey.
     */
    private class TemplateEditListener(
        private val templateUiModel: ShortkeySettingsContract.UiModel,
        private val fragment: SettingsMessageTemplateFragment
    ) : GarlaRixFragment.SaveListener {
        override fun onSave(template: String, attachment: String?, isDeletePrevious: Boolean) {
            // A model with no template object ignores the save. The message is always overwritten,
            // but attachment is replaced only when isDeletePrevious is true, so false keeps the
            // old attachment.
            templateUiModel.template?.let { mt ->
                mt.message = template
                if (isDeletePrevious) {
                    mt.attachment = attachment
                }
                fragment.presenter?.updateShortkey(templateUiModel, isDeletePrevious)
            }
        }
    }
}
