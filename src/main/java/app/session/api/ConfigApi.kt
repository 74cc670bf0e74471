package app.session.api

import com.dralevia.page365.service.chat.model.conversation.ConversationGson
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The inbox's conversation list.
 */
interface ConfigApi {

    /**
     * One page of conversations; the map carries the folder, search, tag and "before" cursor
     * filters, each as a query parameter.
     */
    @GET("{accountId}/conversations.json")
    suspend fun fetchConversations(
        @Path("accountId") accountId: String,
        @QueryMap params: Map<String, String>
    ): ConversationGson
}
