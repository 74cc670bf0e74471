/*
 * Archives chats by passing the given ids to the repository's delete call; a null id list is sent
 * as an empty list.
 */
package app.chat.domain

import app.chat2.ChatRepository
import domain.UseCase

class ArchiveChatUseCase(
    private val chatRepository: ChatRepository
) : UseCase<ArchiveChatUseCase.ArchiveChatParams, Unit>() {

    class ArchiveChatParams(
        val chatIds: List<Int>?
    )

    override suspend fun execute(params: ArchiveChatParams) {
        chatRepository.deleteChats(params.chatIds ?: emptyList())
    }
}
