/*
 * Retrofit endpoint that posts a ReplyBody to the reply_to path under the given account id,
 * returning only the HTTP response.
 */
package conversation

import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import reply.ReplyBody
import retrofit2.Response

interface ConversationApi {

    @o_2("{accountId}/conversations/reply_to.json")
    suspend fun replyToConversation(
        @s_2("accountId") accountId: Long,
        @a_2 replyBody: ReplyBody,
    ): Response<Unit>
}
