/*
 * Loads a conversation by id and bundles it with the cached account's admin permissions into a
 * ChatDomainModel for callers such as AssignChatAdminUseCase.
 */
package app.chat.domain

import account.data.AccountInfoRepository
import app.chat2.ChatRepository
import domain.UseCase

class GetChatDataUseCase(
    private val chatRepository: ChatRepository,
    private val accountInfoRepository: AccountInfoRepository
) : UseCase<GetChatDataUseCase.Param, ChatDomainModel>() {

    data class Param(
        val conversationId: String?
    )

    override suspend fun execute(params: Param): ChatDomainModel {
        /**
         * The account comes from the cache; if none is cached, the permission list is empty rather
         * than null.
         */
        val accountInfo = accountInfoRepository.getCachedAccount()
        val chatInfo = chatRepository.fetchConversation(params.conversationId)
        return ChatDomainModel(
            chatResponse = chatInfo,
            adminPermission = accountInfo?.getAdminPermissions() ?: listOf()
        )
    }
}
