package conversation

import b20.a_2
import b20.o_2
import b20.s_2
import reply.ReplyBody
import retrofit2.Response

interface ConversationApi {

    /**
     * The Unit response exposes only the status and headers, with no body.
     */
    @o_2("{accountId}/conversations/reply_to.json")
    suspend fun replyToConversation(
        @s_2("accountId") accountId: Long,
        @a_2 replyBody: ReplyBody,
    ): Response<Unit>
}
