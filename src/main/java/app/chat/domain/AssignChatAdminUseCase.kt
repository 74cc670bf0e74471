/*
 * Makes a user an admin of a conversation through the repository, then reloads that conversation
 * through GetChatDataUseCase and returns the fresh model.
 */
package app.chat.domain

import app.chat2.ChatRepository
import app.page.SingleFlowUseCase
import domain.value

class AssignChatAdminUseCase(
    private val chatRepository: ChatRepository,
    private val getChatDataUseCase: GetChatDataUseCase
) : SingleFlowUseCase<AssignChatAdminUseCase.Param, ChatDomainModel>() {

    data class Param(
        val adminUserId: Long,
        val conversationId: String?
    )

    override suspend fun execute(params: Param): ChatDomainModel {
        /**
         * A null conversationId throws NullPointerException at the !! below, before the repository
         * is called.
         */
        chatRepository.assignAdmin(
            adminUserId = params.adminUserId,
            chatId = params.conversationId!!
        )
        return getChatDataUseCase.invoke2(GetChatDataUseCase.Param(params.conversationId)).value
    }
}
