/*
 * Holds the chat screen's state and actions: it loads a conversation's data, runs archive or
 * unarchive, assigns an admin and builds the list of admins to choose from. Each successful load
 * or assignment is stored through the chatData setter, which republishes the conversation and
 * rebuilds the header model, so those two LiveData stay in step with the stored data. The archive
 * action and the admin list both read chatData, so they act on whatever was last stored, and they
 * see null before any load succeeds.
 */
package app.chat.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.minimumPackageNames
import app.chat.domain.ArchiveChatUseCase
import app.chat.domain.AssignChatAdminUseCase
import app.chat.domain.ChatDomainModel
import app.chat.domain.GetChatDataUseCase
import app.chat.domain.UnarchiveChatUseCase
import app.chat3.Conversation
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import app.plan.PlanTier
import domain.Result
import domain.exceptionOrNull
import domain.isSuccess
import domain.isSuccessNonNull
import domain.value
import com.dralevia.page365.flow.storeback.conversation.chat.cytevex.CyteVexUiModel
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.ChatHeaderView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import account.data.AccountInfoRepository

class ChatViewModel(
    private val getChatDataUseCase: GetChatDataUseCase,
    private val assignChatAdminUseCase: AssignChatAdminUseCase,
    private val archiveChatUseCase: ArchiveChatUseCase,
    private val unarchiveChatUseCase: UnarchiveChatUseCase,
    private val accountInfoRepository: AccountInfoRepository,
    private val chatUiModelMapper: ChatUiModelMapper,
    private val resources: ResourceProvider
) : BaseViewModel() {
    /**
     * Sent as the chat id when an admin is assigned; nothing in this class sets it.
     */
    var chatId: String? = null
    val chatResponseLiveData = MutableLiveData<Conversation>()
    val headerLiveData = MutableLiveData<ChatHeaderView.ChatAdminPermissionUiModel>()
    val cyteVexLiveData = MutableLiveDataHolder<List<CyteVexUiModel>>()
    val adminActionEvent = MutableLiveDataHolder<Unit>()
    val errorMessage2 = MutableLiveDataHolder<String?>()

    /**
     * Stored values are pushed straight into LiveData, so this must be set on the main thread.
     */
    private var chatData: ChatDomainModel? = null
        set(value) {
            field = value
            chatResponseLiveData.value = field?.chatResponse
            headerLiveData.value = chatUiModelMapper.toHeaderUiModel(field?.chatResponse)
        }

    /**
     * The refreshing indicator is hidden before the result is handled. The callback gets true only
     * for a success with a non-null value, and a failure leaves chatData unchanged.
     */
    fun refreshData(conversationId: String?, callback: ((success: Boolean) -> Unit)?) {
        viewModelScope.launch {
            showRefreshing()
            val result = getChatDataUseCase.invoke2(GetChatDataUseCase.Param(conversationId))
            hideRefreshing()
            handleResult(result, callback)
        }
    }

    private fun handleResult(result: Result<ChatDomainModel>, callback: ((Boolean) -> Unit)?) {
        if (result.isSuccessNonNull()) {
            chatData = result.value
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * Only an archived flag of true leads to unarchive; false, null or no data leads to archive. A
     * missing conversation id is sent as 0.
     */
    fun onAdminActionClick() {
        viewModelScope.launch {
            val loadingDebounceJob = showLoadingDebounceJob()
            val result = if (chatData?.chatResponse?.archived == true) {
                unarchiveChatUseCase.invoke2(
                    UnarchiveChatUseCase.UnarchiveChatParams(listOf(chatData?.chatResponse?.conversationId ?: 0))
                )
            } else {
                archiveChatUseCase.invoke2(
                    ArchiveChatUseCase.ArchiveChatParams(listOf(chatData?.chatResponse?.conversationId ?: 0))
                )
            }
            // The loading job is cancelled once a result arrives, whether it succeeded or not.
            loadingDebounceJob.cancel()

            if (result.isSuccess()) {
                adminActionEvent.value = Unit
            } else {
                // A failure is shown as the exception's string form.
                postMessage(result.exceptionOrNull().toString())
            }
        }
    }

    /**
     * Loading is hidden on completion, including when the flow fails. Each emitted model replaces
     * chatData, and errors are turned into text by ResourceProvider.
     */
    fun onAdminChosen(adminId: Long) {
        assignChatAdminUseCase(AssignChatAdminUseCase.Param(adminId, chatId))
            .onStart {
                showLoading()
            }
            .onCompletion {
                hideLoading()
            }
            .onEach {
                chatData = it
            }
            .catch {
                postErrorMessage(resources.getErrorMessage(it))
            }
            .launchIn(viewModelScope)
    }

    /**
     * Returns with no output when there is no cached account or the account has no plan.
     */
    fun loadAdminChoices() {
        val accountStatus = accountInfoRepository.getCachedAccount() ?: return
        val plan = accountStatus.getPlan() ?: return

        // A null chatAssignEnabled counts as disabled, and the message then names the minimum
        // packages for the ENTERPRISE tier.
        if (plan.chatAssignEnabled == true) {
            // With no chatData or no permissions, an empty list is published.
            val usedAdmins = chatData?.adminPermission?.map {
                chatUiModelMapper.toCyteVexUiModel(it, chatData?.chatResponse)
            } ?: emptyList()
            cyteVexLiveData.value = usedAdmins
        } else {
            errorMessage2.value = accountStatus.minimumPackageNames(PlanTier.ENTERPRISE)
        }
    }
}
