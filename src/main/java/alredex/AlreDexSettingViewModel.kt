/*
 * Holds a set of account toggle flags as LiveData and keeps them in step with the server.
 * initialize() subscribes to the account stream from AccountObserver and copies each later
 * account's flags into the private state holders. Each setter writes its new value to LiveData and
 * sends it as one multipart field through updateAccountData. A failed or rejected request writes
 * the opposite value back, so the toggle returns to where it was. Some changes depend on the
 * current plan and raise an upgrade event instead of being saved.
 */
package alredex

import account.data.AccountPrefsStore
import analytics2.AnalyticsTracker
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.ShareApi
import app.api.httpErrorMessage
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.RequestBodyFactory
import app.page.ResourceProvider
import app.plan.PlanTier
import app.ui3.combineWith
import logging.Logger
import account.AccountObserver
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import okhttp3.RequestBody as PartBody

class AlreDexSettingViewModel(
    private val dataSource: AccountPrefsStore,
    private val accountService: ShareApi,
    private val resources: ResourceProvider,
    private val trigger: AccountObserver,
    private val tracker: AnalyticsTracker,
) : BaseViewModel() {

    private val _welreLorState = MutableLiveData<Boolean>()
    val welreLorState: LiveData<Boolean> = _welreLorState

    private val _liveAvailableState = MutableLiveData<Boolean>()
    val liveAvailableState: LiveData<Boolean> = _liveAvailableState

    private val _welreLorVideoState = MutableLiveData<Boolean>()
    val welreLorLiveState: LiveData<Boolean> = _welreLorVideoState

    private val _upgradeEvent = MutableLiveDataHolder<PlanTier>()
    val upgradeEventState: LiveData<PlanTier> = _upgradeEvent

    private val _keywordState = MutableLiveDataHolder<String>()
    val keywordState: LiveData<String> = _keywordState

    /**
     * True when either toggle is true, with null counted as false: for example, a null keyword
     * state and a true video state give true.
     */
    val welreLorAnyState: LiveData<Boolean> = welreLorState.combineWith(_welreLorVideoState) { buyAny, buyLive -> buyAny == true || buyLive == true }

    private val _welreLorWithoutKeyword = MutableLiveData<Boolean>()
    val withoutKeywordState: LiveData<Boolean> = _welreLorWithoutKeyword

    fun getAccount(): AccountResponse? = dataSource.getAccount()

    fun getAccountCode(): String = getAccount()?.getPageId().orEmpty()

    fun initialize() {
        // The first two emitted accounts are skipped and each later one is applied; errors are
        // swallowed, which ends collection quietly.
        trigger.getAccount(true)
            .drop(2)
            .flowOn(Dispatchers.IO)
            .catch {}
            .onEach { applyAccountFlags(it) }
            .launchIn(viewModelScope)
    }

    fun selectKeyword(key: String) {
        // Only a plan with keywordSelectable true publishes the key; a null account or plan raises
        // an upgrade event with no tier.
        if (getAccount()?.getPlan()?.keywordSelectable == true) {
            _keywordState.value = key
        } else {
            emitUpgradeEvent()
        }
    }

    fun emitUpgradeEvent(plan: PlanTier? = null) {
        // Called with no argument, this sends a null tier.
        _upgradeEvent.value = plan
    }

    fun setWelreLor(enabled: Boolean) {
        // The state is set before the request, so the UI changes at once; onFailure writes back
        // the opposite value.
        _welreLorState.value = enabled
        tracker.trackEvent("WelreLorToggle", bundleOf("enabled" to enabled))
        updateSetting(
            key = "account[buy_keyword]",
            value = enabled,
            onFailure = { _welreLorState.value = !enabled },
        )
    }

    fun setWelreLorLive(enabled: Boolean) {
        _welreLorVideoState.value = enabled
        tracker.trackEvent("WelreLorLiveToggle", bundleOf("enabled" to enabled))
        updateSetting(
            key = "account[buy_keyword_video]",
            value = enabled,
            onFailure = { _welreLorVideoState.value = !enabled },
        )
    }

    fun setWelreLorWithoutKeyword(enabled: Boolean) {
        // Turning the flag on needs proLive true, but turning it off is allowed on any plan. A
        // blocked attempt returns early, so it is neither tracked nor sent.
        if (enabled && getAccount()?.getPlan()?.proLive != true) {
            emitUpgradeEvent(PlanTier.PRO_LIVE)
            return
        }
        tracker.trackEvent("WelreLorWithoutCFChanged", bundleOf("value" to enabled))
        _welreLorWithoutKeyword.value = enabled
        updateSetting(
            key = "account[buy_keyword_without_keyword]",
            value = enabled,
            onFailure = { _welreLorWithoutKeyword.value = !enabled },
        )
    }

    private fun applyAccountFlags(response: AccountResponse?) {
        Logger.debug(response?.getPlan().toString())
        val liveAvailable = response?.getPlan()?.liveAvailable ?: false
        _welreLorState.value = response?.getWelreLor() ?: false
        _liveAvailableState.value = liveAvailable
        // Video shows true only if the account has it and the plan allows live: a true video flag
        // with liveAvailable false gives false.
        _welreLorVideoState.value = (response?.getWelreLorVideo() ?: false) && liveAvailable
        _welreLorWithoutKeyword.value = response?.getWelreLorWithoutKeyword() ?: false
    }

    /**
     * The value is sent through toString, so true becomes "true" and a null value becomes "null".
     */
    private fun updateSetting(
        key: String,
        value: Any?,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {},
    ) = updateAccountData(mapOf(key to RequestBodyFactory.stringPart(value.toString())), onSuccess, onFailure)

    private fun updateAccountData(
        params: Map<String, PartBody>,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        flow {
            // execute() blocks until the call finishes, and flowOn(Dispatchers.IO) keeps it off
            // the main thread. The page id is read at call time and may be null.
            emit(accountService.updateAccount(dataSource.getAccount()?.getPageId(), params).execute())
        }
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { cause -> hideLoading() }
            .catch { error ->
                onFailure()
                // Exceptions thrown upstream, such as network failures from execute(), revert the
                // toggle here and show a resource-based error message.
                Logger.error(error)
                messageEvents.value = resources.getErrorMessage(error)
            }
            .onEach { response ->
                if (response.isSuccessful) {
                    onSuccess()
                } else {
                    // A non-2xx response also reverts the toggle, and a message is shown only when
                    // httpErrorMessage returns non-null.
                    onFailure()
                    response.httpErrorMessage()?.let { messageEvents.value = it }
                }
            }
            .launchIn(viewModelScope)
    }
}
