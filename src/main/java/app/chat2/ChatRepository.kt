/*
 * Wraps remote chat calls so each is scoped to the current account. Every method reads the account
 * key from the account repository and passes it first to the remote API, and wraps ID lists into
 * request bodies where the API needs them.
 */
package app.chat2

import account.data.AccountInfoRepository
import app.chat3.Conversation
import app.model.request.AssignAdminRequest
import app.model.request.EditConversationRequest
import ko.UserApi

class ChatRepository(
    private val chatRemoteDataSource: UserApi,
    private val accountInfoRepository: AccountInfoRepository
) {

    /**
     * The value used as the account key comes from getAccountTitle. It is read on every call and
     * not stored here.
     */
    private fun getAccountId() = accountInfoRepository.getAccountTitle()

    suspend fun deleteChats(chatIds: List<Int>) {
        chatRemoteDataSource.deleteChats(getAccountId(), EditConversationRequest(chatIds))
    }

    suspend fun fetchConversation(conversationId: String?): Conversation {
        return chatRemoteDataSource.fetchConversation(getAccountId(), conversationId)
    }

    suspend fun assignAdmin(adminUserId: Long, chatId: String) {
        // The string chat ID goes through toLong, so a non-numeric ID throws NumberFormatException
        // before any request is sent. The single ID is wrapped in a one-element list.
        chatRemoteDataSource.assignAdmin(getAccountId(), AssignAdminRequest(listOf(chatId.toLong()), adminUserId))
    }

    suspend fun restoreChats(chatIds: List<Int>) {
        chatRemoteDataSource.restoreChats(getAccountId(), EditConversationRequest(chatIds))
    }

}
