/*
 * Restores archived chats by passing the given ids to the repository; a null id list is sent as an
 * empty list.
 */
package app.chat.domain

import app.chat2.ChatRepository
import domain.UseCase

class UnarchiveChatUseCase(
    private val chatRepository: ChatRepository
) : UseCase<UnarchiveChatUseCase.UnarchiveChatParams, Unit>() {

    class UnarchiveChatParams(
        val chatIds: List<Int>?
    )

    override suspend fun execute(params: UnarchiveChatParams) {
        chatRepository.restoreChats(params.chatIds ?: emptyList())
    }
}
