package app.chat.domain

import app.chat2.ChatRepository
import app.page.SingleFlowUseCase
import usecase.getValue

class AssignChatAdminUseCase(
    private val chatRepository: ChatRepository,
    private val getChatDataUseCase: GetChatDataUseCase
) : SingleFlowUseCase<AssignChatAdminUseCase.Param, ChatDomainModel>() {

    data class Param(
        val adminUserId: Long,
        val conversationId: String?
    )

    /**
     * Assigns first, then fetches the conversation again so the caller sees the new admin.
     */
    override suspend fun execute(params: Param): ChatDomainModel {
        chatRepository.assignAdmin(
            adminUserId = params.adminUserId,
            conversationId = params.conversationId!!
        )
        return getChatDataUseCase(GetChatDataUseCase.Param(params.conversationId)).getValue()
    }
}
