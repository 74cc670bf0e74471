/*
 * Holds the state behind a conversation list screen: the selected folder, search keyword or tag,
 * whether the user may see conversations, and the notification switch. Each selection method
 * stores its filter, clears the others, signals observers and then calls refreshConversation.
 * refreshConversation builds query parameters from the current StateFlow values and fetches one
 * page off the main thread. Results go to LiveData holders the UI observes, and later pages are
 * requested by passing a before cursor. The notification methods read and write preferences for
 * the account key taken from prefs.
 */
package app.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.inbox.filter.InboxFolder
import app.bank.SettingsApi
import app.prefs.NotificationPreferenceNetwork
import account.AccountObserver
import account.network.AccountInfoDataSource
import account.permission.Permission
import account.permission.PermissionChecker
import app.page.ResourceProvider
import app.session.api.ConfigApi
import logging.Logger
import app.ui3.accountKeyFlow
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.conversation.conversation.model.ConversationItemGsonViewModel
import com.dralevia.page365.service.generic.Tag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ConversationViewModel(
    private val prefs: AccountInfoDataSource,
    private val abilityChecker: PermissionChecker,
    private val service: ConfigApi,
    private val resources: ResourceProvider,
    private val accountObserver: AccountObserver,
    private val settingService: SettingsApi,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    //region Data
    private var loadJob: Job? = null

    /**
     * Starts at InboxFolder.getInboxFolder(), and currentConversationType reads it synchronously.
     */
    private val conversationType = MutableStateFlow(InboxFolder.getInboxFolder())
    /**
     * After any selection method, at most one of searchQuery and selectedTag is non-null, because
     * each method sets the other to null.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    private val selectedTag = MutableStateFlow<Tag?>(null)
    private val conversationSource = MutableLiveDataHolder<Unit>()
    private val emptyState = MutableLiveDataHolder<Boolean>()
    private val canAccessState = MutableLiveDataHolder<Boolean>()
    private val refreshTrigger = MutableLiveDataHolder<Unit>()
    private val conversationItems = MutableLiveDataHolder<List<ConversationItemGsonViewModel>>()
    private val inboxFilterState = MutableLiveData<Boolean>()
    private val notificationState = MutableLiveData(false)

    /**
     * Empty before or search strings are dropped rather than sent. The folder's own params are
     * added last, so they overwrite any key they share with before, search or tag. Example: SEARCH
     * with keyword "abc" and before "x" gives {before=x, search=abc} plus whatever
     * SEARCH.getParams() returns.
     */
    private fun buildQueryParams(before: String?): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        val type = conversationType.value
        before?.takeIf { it.isNotEmpty() }?.let {
            params["before"] = it
        }
        searchQuery.value?.takeIf { it.isNotEmpty() }?.let {
            params["search"] = it
        }
        selectedTag.value?.let {
            params["tag"] = it.id.toString()
        }

        type.getParams()?.toMap()?.let {
            params.putAll(it)
        }
        return params
    }

    private fun canAccessConversation(): Boolean {
        return abilityChecker.hasPermission(Permission.CONVERSATION)
    }

    private fun updateInboxState() {
        // True for every folder other than INBOX, including SEARCH and TAG_CALL.
        inboxFilterState.value = conversationType.value != InboxFolder.INBOX
    }

    //region Public APIs


    fun checkCanAccessConversation() {
        // Cancels the earlier collection so repeated calls never leave two collectors writing
        // canAccessState.
        loadJob?.cancel()
        loadJob = null
        loadJob = accountObserver.getAccount(true)
            .map {
                // The emitted account itself is ignored; each emission only triggers a fresh
                // permission check. distinctUntilChanged stops an unchanged result from being
                // posted again.
                canAccessConversation()
            }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .catch {}
            .onEach { canAccessState.value = it }
            .launchIn(viewModelScope)
    }

    fun editConversationNotification(isChecked: Boolean) {
        // The preference is written and then read back, so notificationState shows the stored
        // server value rather than isChecked itself. A null conversationEnabled maps to false.
        prefs.accountKeyFlow()
            .map { accountKey ->
                settingService.updateNotificationPreferences(
                    accountKey,
                    NotificationPreferenceNetwork(isChecked)
                )
                accountKey
            }
            .map { accountKey -> settingService.getNotificationPreferences(accountKey) }
            .map { it.conversationEnabled == true }
            .flowOn(ioDispatcher)
            .onEach {
                notificationState.value = it
                // The toast text follows the requested isChecked, even if the value read back
                // differs.
                val strInfo = if (isChecked)
                    resources.getString(R.string.Conversation_notification_enable)
                else
                    resources.getString(R.string.Conversation_notification_disable)
                postMessage(strInfo)
            }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * These casts hand observers read-only views of the mutable holders.
     */
    val canAccessLiveData = canAccessState as LiveData<Boolean>
    val notificationLiveData = notificationState as LiveData<Boolean>
    val conversationItemsLiveData = conversationItems as LiveData<List<ConversationItemGsonViewModel>>
    val currentConversationType: InboxFolder get() = conversationType.value
    val inboxFilterLiveData = inboxFilterState as LiveData<Boolean>

    fun getRefreshTrigger(): LiveData<Unit> = refreshTrigger
    fun getEmptyState(): LiveData<Boolean> = emptyState
    fun getConversationSources() = conversationSource as LiveData<Unit>

    fun showConversationType(type: InboxFolder) {
        // Filters are set before refreshConversation runs, because buildQueryParams reads them at
        // that moment. conversationSource fires before any data arrives.
        conversationType.value = type
        selectedTag.value = null
        searchQuery.value = null
        conversationSource.call()
        updateInboxState()
        refreshConversation()
    }

    fun searchConversations(keyword: String) {
        conversationType.value = InboxFolder.SEARCH
        selectedTag.value = null
        searchQuery.value = keyword
        conversationSource.call()
        updateInboxState()
        refreshConversation()
    }

    fun showConversationsByTag(tag: Tag) {
        conversationType.value = InboxFolder.TAG_CALL
        selectedTag.value = tag
        searchQuery.value = null
        conversationSource.call()
        updateInboxState()
        refreshConversation()
    }

    /**
     * A null or empty before means the first page. Each call launches a new collection, and
     * earlier requests are not cancelled.
     */
    fun refreshConversation(before: String? = null) {
        // Without permission, only canAccessState is set to false and nothing is fetched.
        if (!canAccessConversation()) {
            canAccessState.value = false
            return
        }

        // With no address the call returns silently, leaving every state unchanged.
        val accountId = prefs.getAddress() ?: return
        val queryParams = buildQueryParams(before)

        suspend {
            service.fetchConversations(accountId, queryParams)
        }.asFlow()
            .map { response ->
                response.conversations?.map { ConversationItemGsonViewModel(it) } ?: emptyList()
            }
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { list ->
                // Only the first page tells whether the list is empty; a later empty page just
                // ends the paging.
                emptyState.value = list.isEmpty() && before.isNullOrEmpty()
                // Only when loading the first page
                if (before.isNullOrEmpty()) {
                    refreshTrigger.call()
                }
                // Only this page's items are posted, not a list accumulated across pages.
                conversationItems.value = list
            }
            .catch { Logger.log(resources.getErrorMessage(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * Errors are ignored, so a failed read leaves notificationState at its previous value (false
     * initially).
     */
    fun reloadNotificationSetting() {
        prefs.accountKeyFlow()
            .map { accountKey -> settingService.getNotificationPreferences(accountKey) }
            .map { it.conversationEnabled == true }
            .flowOn(ioDispatcher)
            .onEach { notificationState.value = it }
            .catch { }
            .launchIn(viewModelScope)
    }
}
