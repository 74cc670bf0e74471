/*
 * Retrofit suspend calls under paths built from the account id; the fetch returns the decoded
 * conversation, while archive, unarchive and assign post a request body and return nothing, so for
 * them a non-2xx answer surfaces only as a thrown HttpException.
 */
package ko

import app.chat3.Conversation
import app.model.request.AssignAdminRequest
import app.model.request.EditConversationRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * One chat as ChatRepository reads and changes it: the conversation with its messages, archiving
 * and assigning an admin. Paths are scoped under the account id.
 */
interface UserApi {

    /**
     * Both ids go into the URL, so the conversation fetched is chosen by the path alone.
     */
    @GET("{accountId}/conversations/{conversationId}.json")
    suspend fun fetchConversation(
        @Path("accountId") accountId: String?,
        @Path("conversationId") conversationId: String?
    ): Conversation

    /** Archives the chats (the inbox's "mark as done"). */
    @POST("{accountId}/conversations/archive.json")
    suspend fun deleteChats(@Path("accountId") accountId: String?, @Body body: EditConversationRequest)

    /** Brings archived chats back into the inbox. */
    @POST("{accountId}/conversations/unarchive.json")
    suspend fun restoreChats(@Path("accountId") accountId: String?, @Body body: EditConversationRequest)

    @POST("{accountId}/conversations/assign.json")
    suspend fun assignAdmin(@Path("accountId") accountId: String?, @Body body: AssignAdminRequest)
}
