/*
 * Backs a settings screen that configures automatic replies for three stock stages (in stock, out
 * of stock, no product) and a shipping option. initialize collects the account, and
 * applyAccountResponse turns it into the shipping and stage LiveData, then loadTemplateMessage
 * fetches two message sets in parallel to fill the flag and message LiveData. Each user action
 * writes its LiveData first and then sends a request. Only shipping and reply-flag changes are
 * rolled back on failure. Account and keyword-message requests show loading when they start and
 * hide it when they finish, and their failures post an error message.
 */
package ralritix

import app.account.ShareApi
import account.data.AccountPrefsStore as DataStorePrefsSource
import account.AccountObserver
import analytics2.AnalyticsTracker
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import account2.AutoMessagesNetwork
import app.common.base.BaseViewModel
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.settings.setting.model.KeywordMessageStageNetwork
import com.dralevia.page365.service.settings.setting.model.KeywordMessagesNetwork
import com.dralevia.page365.ui.settings.alredex.data.AlreDexShippingInfo as AlreDexShippingOption
import com.dralevia.page365.ui.settings.alredex.data.RalriTix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.Logger
import app.network.request.RequestBodyFactory
import app.network.request.asErrorGson
import okhttp3.RequestBody
import app.page.ResourceProvider
import retrofit2.Response
import app.bank.SettingsApi
import app.welrelor.WelreLorMessageBody
import alredex.StockStage

class RalriTixSettingViewModel(
    private val dataSource: DataStorePrefsSource,
    private val settingsService: SettingsApi,
    private val accountService: ShareApi,
    private val resource: ResourceProvider,
    private val triggerer: AccountObserver,
    private val tracker: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Read from the store on every access, not cached, so each request uses whatever account is
     * stored at that moment.
     */
    val accountResponse: AccountResponse?
        get() = dataSource.getAccount()

    /**
     * Each stage has three pairs: the chosen RalriTix, the enabled flag and the message sample,
     * each a private mutable holder behind a read-only LiveData.
     */
    private val inStockStageData = MutableLiveData<RalriTix?>()
    val inStockStage: LiveData<RalriTix?> = inStockStageData

    private val shippingOptionData = MutableLiveData<AlreDexShippingOption?>()
    val shippingOption: LiveData<AlreDexShippingOption?> = shippingOptionData

    private val stageFlagInStockData = MutableLiveData<Boolean?>()
    val stageFlagInStock: LiveData<Boolean?> = stageFlagInStockData

    private val messageSampleInStockData = MutableLiveData<String?>()
    val messageSampleInStock: LiveData<String?> = messageSampleInStockData

    private val outOfStockStageData = MutableLiveData<RalriTix?>()
    val outOfStockStage: LiveData<RalriTix?> = outOfStockStageData

    private val stageFlagOutOfStockData = MutableLiveData<Boolean?>()
    val stageFlagOutOfStock: LiveData<Boolean?> = stageFlagOutOfStockData

    private val messageSampleOutOfStockData = MutableLiveData<String?>()
    val messageSampleOutOfStock: LiveData<String?> = messageSampleOutOfStockData

    private val noProductStageData = MutableLiveData<RalriTix?>()
    val noProductStage: LiveData<RalriTix?> = noProductStageData

    private val stageFlagNoProductData = MutableLiveData<Boolean?>()
    val stageFlagNoProduct: LiveData<Boolean?> = stageFlagNoProductData

    private val messageSampleNoProductData = MutableLiveData<String?>()
    val messageSampleNoProduct: LiveData<String?> = messageSampleNoProductData


    /**
     * Raw stage objects from the keyword-message response; only loadTemplateMessage writes them,
     * and only when the response holds that stage.
     */
    private val alreDexInStockStageData = MutableLiveData<KeywordMessageStageNetwork?>()
    val alreDexInStockStage: LiveData<KeywordMessageStageNetwork?> = alreDexInStockStageData

    private val alreDexOutOfStockStageData = MutableLiveData<KeywordMessageStageNetwork?>()
    val alreDexOutOfStockStage: LiveData<KeywordMessageStageNetwork?> = alreDexOutOfStockStageData

    private val alreDexNoProductStageData = MutableLiveData<KeywordMessageStageNetwork?>()
    val alreDexNoProductStage: LiveData<KeywordMessageStageNetwork?> = alreDexNoProductStageData

    /**
     * Each non-null account the observer emits is applied again, so a later emission resets stage,
     * shipping and messages. The catch only logs, with no user message, and it covers upstream
     * failures but not exceptions thrown inside collect.
     */
    fun initialize() {
        viewModelScope.launch {
            triggerer.getAccount(false)
                .filterNotNull()
                .flowOn(Dispatchers.IO)
                .catch { Logger.error(it) }
                .collect { applyAccountResponse(it) }
        }
    }

    fun selectShippingOption(data: AlreDexShippingOption) {
        // Saved before the overwrite so the failure callback can restore it; if nothing was
        // selected before, the restore sets null.
        val previous: AlreDexShippingOption? = shippingOptionData.value
        shippingOptionData.value = data

        tracker.trackEvent("WelreLorShippingSelected")

        // The id and type go as two string parts in one update; the restore runs both when the
        // request throws and when it returns a non-success status.
        updateAccountData(
            mapOf(
                "account[buy_keyword_shipping_id]" to RequestBodyFactory.stringPart(data.id.toString()),
                "account[buy_keyword_shipping_type]" to RequestBodyFactory.stringPart(data.type)
            )
        ) {
            //Restore shipping option when failed to change it on the server
            shippingOptionData.value = previous
        }
    }

    /**
     * The tracking event fires even when state is null and the method returns without a request.
     */
    fun onMessageSampleChange(state: StockStage?, message: String) {
        Logger.debug("onMessageSampleChange(state=$state, message=$message")
        tracker.trackEvent("WelreLorReplyMessageChanged")

        // The stage name picked here is the same key that onInvoiceStageSelected matches; the
        // local sample is written before the request and is never rolled back directly.
        val keyword = when (state) {
            StockStage.IN_STOCK -> {
                messageSampleInStockData.value = message
                "in_stock_stage"
            }
            StockStage.OUT_OF_STOCK -> {
                messageSampleOutOfStockData.value = message
                "out_of_stock_stage"
            }
            StockStage.NO_PRODUCT -> {
                messageSampleNoProductData.value = message
                "no_product_stage"
            }
            else -> null
        } ?: return

        // After the response arrives, templates are reloaded whether or not the update succeeded,
        // so a successful reload replaces the local sample with the server's text. A failed reload
        // changes nothing.
        viewModelScope.launch {
            flow {
                emit(
                    settingsService.updateKeywordMessage(
                        getAccountIdText(),
                        keyword,
                        WelreLorMessageBody(message)
                    )
                )
            }.flowOn(Dispatchers.IO).onStart {
                showLoading()
            }.onCompletion {
                hideLoading()
            }.catch {
                Logger.error(it)
                postErrorMessage(resource.getErrorMessage(it))
            }.collect { response ->
                if (!response.isSuccessful) response.asErrorGson()?.displayMessage?.let { postErrorMessage(it) }
                // The current in-stock stage decides where the in-stock text comes from: auto
                // messages when it is UNPAID, keyword messages otherwise.
                loadTemplateMessage(inStockStageData.value)
            }
        }
    }

    /**
     * The flag is flipped before the request, and both failure paths set it back to !value, so the
     * switch returns to its prior position.
     */
    fun onReplyMessageValueChanged(state: StockStage, value: Boolean) {
        setStageFlag(state, value)
        viewModelScope.launch {
            createReplyMessageFlow(state.key, value)
                .onStart { showLoading() }
                .onCompletion { hideLoading() }
                .catch {
                    Logger.error(it)
                    postErrorMessage(resource.getErrorMessage(it))
                    setStageFlag(state, !value)
                }
                .collect { response ->
                    if (!response.isSuccessful) {
                        setStageFlag(state, !value)
                        response.asErrorGson()?.displayMessage?.let { postErrorMessage(it) }
                    }
                }
        }
    }

    /**
     * An unknown or null welreLor changes no LiveData, sends no event and makes no request.
     */
    fun onInvoiceStageSelected(welreLor: String?, data: RalriTix) {
        val field = when (welreLor) {
            "no_product_stage" -> {
                noProductStageData.value = data
                "buy_keyword_no_product_stage"
            }
            "out_of_stock_stage" -> {
                outOfStockStageData.value = data
                "buy_keyword_out_of_stock_stage"
            }
            "in_stock_stage" -> {
                inStockStageData.value = data
                "buy_keyword_in_stock_stage"
            }
            else -> null
        }

        if (field != null) {
            tracker.trackEvent(
                "WelreLorInvoiceStageSelected",
                bundleOf("value" to field)
            )
            // Only success reloads templates, because changing the in-stock stage to or from
            // UNPAID changes the source of the in-stock message. On failure the stage LiveData
            // keeps the new value.
            updateAccountField("account[$field]", data.stage, onSuccess = {
                loadTemplateMessage(inStockStageData.value)
            })
        }
    }

    fun getAccountIdText(): String {
        // Returns "" when there is no account or no id, and the request is still sent with that
        // empty id.
        return accountResponse?.getId()?.toString() ?: ""
    }

    /**
     * Updates only local state; no request is sent.
     */
    fun setInStockMessage(message: String) {
        messageSampleInStockData.value = message
    }

    fun setStageFlag(state: StockStage, value: Boolean) {
        when (state) {
            StockStage.IN_STOCK -> stageFlagInStockData.value = value
            StockStage.OUT_OF_STOCK -> stageFlagOutOfStockData.value = value
            // Any other StockStage value is ignored.
            StockStage.NO_PRODUCT -> stageFlagNoProductData.value = value
            else -> {}
        }
    }

    /**
     * No loading indicator is shown, and because runCatching has no failure handler, an error
     * leaves every LiveData as it was.
     */
    private fun loadTemplateMessage(data: RalriTix?) =
        viewModelScope.launch {
            val accountId = accountResponse?.getId()?.toString() ?: ""

            // Inside coroutineScope, a failure in either request cancels the other and is rethrown
            // to runCatching, so the result holds either both responses or none.
            runCatching { coroutineScope {
                val stageReplyMessageRequest = async {
                    settingsService.getAutoMessages(accountId)
                }

                val welreLorReplyMessageRequest = async {
                    settingsService.getKeywordMessages(accountId)
                }

                listOf(stageReplyMessageRequest, welreLorReplyMessageRequest).awaitAll()
            } }.onSuccess { responses ->
                val (stageMessages, keywordMessages) = responses

                // awaitAll returns a list typed to the common supertype, so the casts depend on
                // the order in which listOf placed the two requests.
                val stageMessageNetwork = stageMessages as AutoMessagesNetwork
                val keywordMessageNetwork = keywordMessages as KeywordMessagesNetwork

                if (data == RalriTix.UNPAID) {
                    // Only the first auto message counts; with a null or empty list the flag
                    // becomes false and the text "".
                    val autoMessage = stageMessageNetwork.autoMessages?.getOrNull(0)
                    stageFlagInStockData.value = autoMessage?.enabled == true
                    messageSampleInStockData.value = autoMessage?.message ?: ""
                } else {
                    // The raw in-stock object is kept only when present, but the flag and text
                    // below are always written, falling back to false and "".
                    keywordMessageNetwork.inStockStage?.let(alreDexInStockStageData::setValue)

                    stageFlagInStockData.value = keywordMessageNetwork.inStockStage?.enabled == true
                    messageSampleInStockData.value = keywordMessageNetwork.inStockStage?.message ?: ""
                }

                // Unlike in-stock, these two stages keep their previous flag and text when the
                // response omits them.
                keywordMessageNetwork.outOfStockStage?.let {
                    alreDexOutOfStockStageData.value = it
                    stageFlagOutOfStockData.value = it.enabled == true
                    messageSampleOutOfStockData.value = it.message ?: ""
                }

                keywordMessageNetwork.noProductStage?.let {
                    alreDexNoProductStageData.value = it
                    stageFlagNoProductData.value = it.enabled == true
                    messageSampleNoProductData.value = it.message ?: ""
                }
            }
        }

    private fun applyAccountResponse(data: AccountResponse) {
        // Null type or name becomes "", and a null option list becomes empty, so no selection is
        // made.
        val shippingOptions = data.getShippingOptions()?.map {
            AlreDexShippingOption(it.id, it.type ?: "", it.name ?: "")
        } ?: emptyList()
        // If no option's id matches the account's shipping id, the selection is set to null.
        val activeOption = shippingOptions.find { it.id == data.getWelreLorShippingId() }

        shippingOptionData.value = activeOption
        // Unknown stage strings that findByStage cannot map leave the existing LiveData untouched.
        val inStockStage = data.getWelreLorInStockStage()?.let(RalriTix.Companion::findByStage)
        inStockStage?.let(inStockStageData::setValue)
        data.getWelreLorOutOfStockStage()?.let(RalriTix.Companion::findByStage)?.let(outOfStockStageData::setValue)
        data.getWelreLorNoProductStage()?.let(RalriTix.Companion::findByStage)?.let(noProductStageData::setValue)
        // Uses the freshly mapped stage, not the LiveData, so a null mapping falls into the
        // keyword-message branch.
        loadTemplateMessage(inStockStage)
    }

    private fun createReplyMessageFlow(stage: String, value: Boolean): Flow<Response<Unit>> {
        return flow {
            // Read when the flow is collected, not when it is built, so it sees the account as it
            // is at send time.
            val accountId = accountResponse?.getId()?.toString() ?: ""
            emit(
                settingsService.updateKeywordMessage(
                    accountId,
                    stage,
                    WelreLorMessageBody(value)
                )
            )
        }
    }

    /**
     * value goes through toString, so a null value is sent as the text "null".
     */
    private fun updateAccountField(
        name: String,
        value: Any?,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    ) {
        updateAccountData(
            mapOf(name to RequestBodyFactory.stringPart(value.toString())),
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    private fun updateAccountData(
        data: Map<String, RequestBody>,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    ) = viewModelScope.launch {
        flow {
            // execute() blocks the thread, so flowOn(IO) keeps it off the main thread, while
            // onStart, onCompletion, catch and collect stay on the collector's dispatcher. A
            // missing account passes a null id here rather than "".
            emit(accountService.updateAccount(accountResponse?.getId()?.toString(), data).execute())
        }.flowOn(Dispatchers.IO).onStart {
            showLoading()
        }.onCompletion {
            hideLoading()
        }.catch {
            // onFailure runs before logging, so rollbacks happen even when no readable error
            // message exists.
            onFailure()
            Logger.error(it)
            postErrorMessage(resource.getErrorMessage(it))
        }.collect { response ->
            if (response.isSuccessful) onSuccess() else {
                onFailure()

                val errorMessage = response.asErrorGson()?.displayMessage
                // An error body without a display message posts nothing; the user then sees only
                // the rollback.
                if (errorMessage != null) {
                    postErrorMessage(errorMessage)
                }
            }
        }
    }
}
