/*
 * Backs a broadcast reply screen by tracking the account's contact count, deriving how many
 * recipients a reply would reach, and sending the reply through the conversation service.
 * observeAccount must be called before count fills, and recipientCount adds that count to the
 * selected tag's customer count. prepareAndReply checks the plan tier first. It then runs the
 * request on ioDispatcher and publishes loading, sent and errors from viewModelScope.
 */
package broadcast

import conversation.ConversationApi as ConversationService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.throwIfHttpError
import app.plan.PlanTier
import app.bank.SettingsApi
import app.ui3.accountIdFlow
import app.ui3.combineWith
import account.AccountObserver
import account.network.AccountInfoDataSource
import reply.ReplyBody as ReplyPayload
import com.dralevia.page365.service.generic.Tag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class BroadcastReplyViewModel(
    private val accountPrefs: AccountInfoDataSource,
    private val accountObserver: AccountObserver,
    private val settingsService: SettingsApi,
    private val conversationService: ConversationService,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val mutableLoading = MutableLiveData(false)
    private val loading: LiveData<Boolean> = mutableLoading
    private val mutableTags = MutableLiveData<List<Tag>>(emptyList())
    private val tags: LiveData<List<Tag>> = mutableTags
    private val mutableSelectedTag = MutableLiveData<Tag>()
    private val selectedTag: LiveData<Tag> = mutableSelectedTag
    private val mutableCount = MutableLiveData<Int>()
    val count: LiveData<Int> = mutableCount
    private val mutableUpgradeRequired = MutableLiveDataHolder<PlanTier>()
    val upgradeRequired: LiveData<PlanTier> = mutableUpgradeRequired
    private val mutableSent = MutableLiveDataHolder<Unit>()
    val sent: LiveData<Unit> = mutableSent
    /**
     * Either missing value counts as 0. For example, a tag with 5 customers and 12 contacts gives
     * 17, and no tag with no count yet gives 0.
     */
    val recipientCount = selectedTag.combineWith(count) { tag, count ->
        (tag?.customerCount?.toInt() ?: 0) + (count ?: 0)
    }

    fun observeAccount() {
        // Each account emission becomes its contact count, or 0 when null. distinctUntilChanged
        // drops repeats, and flowOn runs the mapping on ioDispatcher. Each call starts another
        // collector.
        accountObserver.getAccount(false)
            .map { it.contactsCount() ?: 0 }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
            .onEach { mutableCount.value = it }
            .launchIn(viewModelScope)
    }

    fun setLoading(loading: Boolean) {
        mutableLoading.value = loading
    }

    fun prepareAndReply(message: String) {
        val accountSummary = accountPrefs.getAccountSummary()
        // A free-tier account never sends: its tier goes to upgradeRequired and the method returns
        // before any request.
        if (accountSummary == PlanTier.FREE) {
            mutableUpgradeRequired.value = accountSummary
            return
        }
        accountPrefs.accountIdFlow()
            .map { accountId ->
                val request = ReplyPayload.create(message)
                // A failed response throws here, so sent is not fired. catch hands the error to
                // postError, and onCompletion still hides loading.
                conversationService.replyToConversation(
                    accountId = accountId!!,
                    replyBody = request
                ).throwIfHttpError()
                Unit
            }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { mutableSent.call() }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }
}
