/*
 * Shows and edits one page's auto-reply settings in three groups: away and vacation settings,
 * questioner answers, and invoice auto-messages. Each group has its own view holder and Retrofit
 * load and save calls. onCreate reads the page id and starts all three loads. onViewCreated builds
 * the view holders that the load callbacks fill. Listener objects turn user actions into changes
 * on the Gson models and enqueue save calls. The save callbacks then reload the away or
 * auto-message group, or update a single questioner item. Loads use the refreshing indicator and
 * saves use the loading indicator.
 */
package autoreply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.settings.api.SettingsApi as AutoMessageApi
import app.automessage.AutoMessageResponse
import app.automessage.QuestionersResponse
import ui.autoreply.AutoReplyViewHolder
import ui.autoreply.AutoReplyFragment as AwayEditFragment
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.autoreply.edit.model.AutoMessageEditVM
import com.dralevia.page365.flow.settings.autoreply.edit.model.AutoReplyEditViewModel
import com.dralevia.page365.flow.settings.autoreply.edit.model.QuestionerEditVM
import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson
import com.dralevia.page365.service.settings.automessage.model.AwayGson
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson
import app.binding2.AutoReplySettingsBinding2
import app.dialog.BaseDialogFragment
import autoreply.AutoReplyEditDialog
import app.gson.SuccessResponse
import app.autoreply.invoice.InvoiceAutoReplyViewHolder
import app.settings.autoreply.AutoReplyQuestionerViewHolder
import app.network.request.RequestBodyFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.ui.CollectionHelper

class AutoReplyFragment : BaseDialogFragment() {
    private lateinit var mApi: AutoMessageApi
    /**
     * Stays empty until onCreate reads the "PAGE_ID" argument. It is the first argument of every
     * API call and of each edit dialog.
     */
    private var pageId = ""

    /**
     * Set in onViewCreated and cleared in onDestroyView. setupToolbar and setupGroups dereference
     * it with !!, so they may only run between those two calls.
     */
    private var binding: AutoReplySettingsBinding2? = null
    /**
     * The view holders are created in setupGroups. Callbacks reach them through safe calls, so a
     * result that arrives while they are null is not bound.
     */
    private var awayGroup: AutoReplyViewHolder? = null
    private var questionerGroup: AutoReplyQuestionerViewHolder? = null
    private var autoMessageGroup: InvoiceAutoReplyViewHolder? = null

    /**
     * Lazy, so the resource is looked up the first time an away save succeeds, not when the
     * fragment is constructed.
     */
    private val succeedSaveText: String by lazy {
        getStringRes(R.string.settings_autoreply_succeed_save)
    }

    // region CALLBACK

    private val awayLoadCallback: Callback<AwayGson> by lazy {
        // A successful away load binds the whole AwayGson body. A null response or null body only
        // hides the refresh indicator.
        object : Callback<AwayGson> {
            override fun onFailure(call: Call<AwayGson>, t: Throwable) {
                hideRefreshing()
                showToast("onFailure")
            }

            override fun onResponse(
                call: Call<AwayGson>,
                response: Response<AwayGson>?,
            ) {
                hideRefreshing()
                response?.apply {
                    if (isSuccessful) {
                        body()?.apply {
                            awayGroup?.bind(this)
                        }
                    } else {
                        showToast("isNotSuccessful")
                    }
                }
            }
        }
    }

    private val awaySaveCallback: Callback<SuccessResponse> by lazy {
        object : Callback<SuccessResponse> {
            override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                hideLoading()
                showToast("onFailure")
            }

            override fun onResponse(
                call: Call<SuccessResponse>,
                response: Response<SuccessResponse>?,
            ) {
                hideLoading()
                response?.apply {
                    if (isSuccessful) {
                        // After a successful save the away settings are reloaded, so the group
                        // shows what the server now holds rather than the locally changed object.
                        loadAway()
                        showToast(succeedSaveText)
                    } else {
                        showToast("isNotSuccessful")
                    }
                }
            }
        }
    }

    private val questionerLoadCallback: Callback<List<QuestionerGson>> by lazy {
        object : Callback<List<QuestionerGson>> {
            override fun onFailure(call: Call<List<QuestionerGson>>, t: Throwable) {
                hideRefreshing()
                showToast("onFailure")
            }

            override fun onResponse(
                call: Call<List<QuestionerGson>>,
                response: Response<List<QuestionerGson>>?,
            ) {
                hideRefreshing()
                response?.apply {
                    if (isSuccessful) {
                        body()?.apply {
                            // The group is given the whole returned list, not just the changed
                            // entries.
                            questionerGroup?.setItems(this)
                        }
                    } else {
                        showToast("isNotSuccessful")
                    }
                }
            }
        }
    }

    /**
     * Built eagerly, unlike the lazy callbacks above. It is shared by the status toggle and by
     * saves from the edit dialog.
     */
    private val questionerSaveCallback = object : Callback<QuestionersResponse> {
        override fun onResponse(
            call: Call<QuestionersResponse>,
            response: Response<QuestionersResponse>?,
        ) {
            hideLoading()
            response?.apply {
                if (isSuccessful) {
                    body()?.apply {
                        // Only the first returned questioner goes to updateItem. A null or empty
                        // list leaves the group unchanged.
                        questioners?.let { it1 ->
                            if (!CollectionHelper.isEmpty(it1)) {
                                questionerGroup?.updateItem(it1[0])
                            }
                        }
                    }
                } else {
                    showToast("isNotSuccessful")
                }
            }
        }

        override fun onFailure(call: Call<QuestionersResponse>, t: Throwable) {
            hideLoading()
            showToast("onFailure")
        }
    }

    private val autoMessageLoadCallback: Callback<AutoMessageGson> by lazy {
        object : Callback<AutoMessageGson> {
            override fun onFailure(call: Call<AutoMessageGson>, t: Throwable) {
                hideRefreshing()
                showToast("onFailure")
            }

            override fun onResponse(
                call: Call<AutoMessageGson>,
                response:
                Response<AutoMessageGson>?,
            ) {
                hideRefreshing()
                response?.apply {
                    if (isSuccessful) {
                        body()?.run {
                            // run exposes the body's fields, so only its autoMessages list is
                            // bound, not the whole AutoMessageGson.
                            autoMessageGroup?.bind(autoMessages)
                        }
                    } else {
                        showToast("isNotSuccessful")
                    }
                }
            }
        }
    }

    /**
     * The body is never read, so it is typed as Any. Success reloads the auto-messages but, unlike
     * an away save, shows no toast.
     */
    private val autoMessageSaveCallback = object : Callback<Any> {
        override fun onFailure(call: Call<Any>, t: Throwable) {
            hideLoading()
            showToast("onFailure")
        }

        override fun onResponse(
            call: Call<Any>,
            response: Response<Any>?,
        ) {
            hideLoading()
            response?.apply {
                if (isSuccessful) {
                    loadAutoMessage()
                } else {
                    showToast("isNotSuccessful")
                }
            }
        }
    }

    // endregion

    // region LISTENER

    private val awayListener = object : AutoReplyViewHolder.Listener {
        // All four vacation flags are set to the toggle value on the object passed in, and then
        // the whole object is saved.
        override fun onVacationToggled(enabled: Boolean, data: AwayGson) {
            setAwayStatus(data, enabled)
            saveAway(data)
        }

        override fun onAwayToggled(enabled: Boolean, data: AwayGson) {
            // Same pattern as the vacation toggle, applied to the four afk flags.
            setAwayOptions(data, enabled)
            saveAway(data)
        }

        // Saves the object as it is, for changes already applied to it by the caller.
        override fun onSaveRequested(data: AwayGson) {
            saveAway(data)
        }

        override fun onEditRequested(data: AwayGson, index: Int) {
            // Inside this object expression, this refers to awayListener itself, so the edit
            // fragment receives this listener.
            AwayEditFragment.newInstance(data, index, this).also { fragment ->
                pushFragment(fragment)
            }
        }
    }

    private val questionerListener = object : AutoReplyQuestionerViewHolder.QuestionerListener {
        override fun onStatusChanged(enabled: Boolean, data: QuestionerGson) {
            // The flag is written into the passed questioner before the request is built, so the
            // request carries the new state.
            data.enabled = enabled
            showLoading()

            mApi.updateQuestioners(pageId, RequestBodyFactory.questionerParts(data)).enqueue(questionerSaveCallback)
        }

        override fun onEditRequested(data: QuestionerGson) {
            AutoReplyEditDialog.newInstance(
                    pageId,
                    QuestionerEditVM(data),
                    object : AutoReplyEditDialog.OnSaveListener<QuestionerGson> {
                        override fun onSave(
                            message: String,
                            enabled: Boolean,
                            data: AutoReplyEditViewModel<QuestionerGson>,
                        ) {
                            // If the edit model holds no value, onSave returns and nothing is
                            // sent.
                            saveQuestioner(message, enabled, data.value ?: return)
                        }
                    }
            ).also {
                pushFragment(it)
            }
        }
    }

    private val autoMessageListener = object : InvoiceAutoReplyViewHolder.AutoMessageListener {
        override fun onEnabledChanged(
            enabled: Boolean,
            data: AutoMessageGson.AutoMessage,
        ) {
            // Toggling keeps the current text, and a null message is sent as an empty string.
            saveAutoMessage(data.message ?: "", enabled, data)
        }

        override fun onItemClick(data: AutoMessageGson.AutoMessage) {
            AutoReplyEditDialog.newInstance(
                    pageId,
                    AutoMessageEditVM(data, resolveInvoiceKey(data.key)),
                    object : AutoReplyEditDialog.OnSaveListener<AutoMessageGson.AutoMessage> {
                        override fun onSave(
                            message: String,
                            enabled: Boolean,
                            data: AutoReplyEditViewModel<AutoMessageGson.AutoMessage>,
                        ) {
                            saveAutoMessage(message, enabled, data.value ?: return)
                        }
                    }
            ).also {
                pushFragment(it)
            }
        }
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing argument keeps pageId empty.
            pageId = this.getString("PAGE_ID", "")
        }

        // mApi is lateinit and every load and save uses it, so it must be assigned before
        // refreshAll starts the first requests.
        mApi = apiService.create(AutoMessageApi::class.java)
        refreshAll()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_auto_reply_settings, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so that no view reference outlives the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = AutoReplySettingsBinding2.bind(view)
        setupToolbar()
        setupGroups()
    }

    private fun setupToolbar() {
        // The toolbar is found by id under the binding root rather than through a generated
        // binding field.
        val toolbar = binding!!.root.findViewById<Toolbar>(R.id.toolbar_main)

        setupToolbar(toolbar)
        toolbar.setTitle(R.string.settings_tabs_autoreply)
    }

    private fun setupGroups() {
        awayGroup = AutoReplyViewHolder(binding!!.awayGroup.root, awayListener)
        questionerGroup = AutoReplyQuestionerViewHolder(
                binding!!.questionersGroup.root,
                questionerListener
        )
        autoMessageGroup = InvoiceAutoReplyViewHolder(
                binding!!.autoMessagesItem.root,
                autoMessageListener
        )
        // Pulling to refresh reloads all three groups at once.
        setupSwipeRefresh(binding!!.swipeRefresh) {
            refreshAll()
        }
    }

    private fun saveAutoMessage(
        text: String,
        enabled: Boolean,
        message: AutoMessageGson.AutoMessage,
    ) {
        // Sends a copy of the item with the new text and flag. Unlike the questioner and away
        // saves, the original item object is not changed.
        AutoMessageResponse().apply {
            setAutoMessage(message.copy(
                    message = text,
                    isEnabled = enabled
            ))

            showLoading()
            // The numeric item id is turned into a string for the update call.
            mApi.updateAutoMessage(pageId, message.id.toString(), this)
                    .enqueue(autoMessageSaveCallback)
        }
    }

    private fun saveQuestioner(text: String, enabled: Boolean, gson: QuestionerGson) {
        // Unlike saveAutoMessage, this writes the answer and flag straight into the passed
        // questioner before sending it.
        gson.answer = text
        gson.enabled = enabled
        showLoading()
        mApi.updateQuestioners(pageId, RequestBodyFactory.questionerParts(gson)).enqueue(questionerSaveCallback)
    }

    private fun saveAway(gson: AwayGson) {
        showLoading()
        // Each away change sends the full settings object, not just the changed fields.
        mApi.updateAwaySettings(pageId, RequestBodyFactory.awaySettingParts(gson)).enqueue(awaySaveCallback)
    }

    private fun loadAutoMessage() {
        showRefreshing()

        mApi.getAutoMessages(pageId).enqueue(autoMessageLoadCallback)
    }

    private fun loadAway() {
        showRefreshing()
        mApi.getAwaySettings(pageId).enqueue(awayLoadCallback)
    }

    private fun refreshAll() {
        // Three separate requests are started. Their callbacks can finish in any order, and each
        // one updates only its own group.
        loadAway()
        loadAutoMessage()
        loadQuestioners()
    }

    private fun loadQuestioners() {
        showRefreshing()
        mApi.getQuestioners(pageId).enqueue(questionerLoadCallback)
    }

    private fun setAwayStatus(gson: AwayGson, enabled: Boolean) {
        // All four vacation flags always receive the same value, so the vacation toggle sets them
        // together.
        gson.vacationEnabled = enabled
        gson.vacationPrivateEnabled = enabled
        gson.vacationPublicEnabled = enabled
        gson.vacationPublicPrivately = enabled
    }

    private fun setAwayOptions(gson: AwayGson, enabled: Boolean) {
        gson.afkEnabled = enabled
        gson.afkPrivateEnabled = enabled
        gson.afkPublicEnabled = enabled
        gson.afkPublicPrivately = enabled
    }

    private fun resolveInvoiceKey(key: String?): String {
        // A null key becomes the string "null". A key that matches no branch is returned as it is:
        // "shipped" gives its localized label, while "abc" is returned as "abc".
        var value = key.toString()

        when (key) {
            "deliver_invoice_cod" -> {
                value =
                        getStringRes(R.string.settings_autoreply_invoice_key_deliver_invoice_cod)
            }

            "tracking_shipped" -> {
                value =
                        getStringRes(R.string.settings_autoreply_invoice_key_tracking_shipped)
            }

            "verify_transfer" -> {
                value =
                        getStringRes(R.string.settings_autoreply_invoice_key_verify_transfer)
            }

            "deliver_invoice" -> {
                value =
                        getStringRes(R.string.settings_autoreply_invoice_key_deliver_invoice)
            }

            "acquire_reviews" -> {
                value =
                        getStringRes(R.string.settings_autoreply_invoice_key_acquire_reviews)
            }

            "shipped" -> {
                value =
                        getStringRes(R.string.settings_autoreply_invoice_key_shipped)
            }
        }
        return value
    }

    companion object {
        /**
         * Stores pageId under "PAGE_ID", the same key onCreate reads back.
         */
        fun create(pageId: String): AutoReplyFragment {
            val bundle = Bundle()
            bundle.putString("PAGE_ID", pageId)

            return AutoReplyFragment().apply {
                arguments = bundle
            }
        }
    }
}
