/*
 * Every call returns Call<Void>, so the caller executes or enqueues it and learns only the HTTP
 * outcome; no response body is parsed. The two sendMessage overloads are told apart by their
 * parameters: with a conversation id the message goes into that conversation's path, without one
 * it goes to the page-level messages path.
 */
package api

import app.chat3.OutgoingMessage
import app.model.request.EditConversationRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Messages of one conversation and the inbox's bulk actions; every path is scoped under the page
 * (account) id. The bulk endpoints take the conversation ids under "ids".
 */
interface ContentApi {

    /**
     * The four bulk calls share the EditConversationRequest body and differ only in the action
     * path segment.
     */
    @POST("{pageId}/conversations/archive.json")
    fun archive(@Path("pageId") pageId: String, @Body ids: EditConversationRequest): Call<Void>

    @POST("{pageId}/conversations/unarchive.json")
    fun unarchive(@Path("pageId") pageId: String, @Body ids: EditConversationRequest): Call<Void>

    @POST("{pageId}/conversations/read.json")
    fun markRead(@Path("pageId") pageId: String, @Body ids: EditConversationRequest): Call<Void>

    /**
     * markUnread is the reverse of markRead, with the same body of conversation ids.
     */
    @POST("{pageId}/conversations/unread.json")
    fun markUnread(@Path("pageId") pageId: String, @Body ids: EditConversationRequest): Call<Void>

    /** Sends a message into the conversation on its own channel. */
    @POST("{pageId}/conversations/{conversationId}/messages.json")
    fun sendMessage(
        @Path("pageId") pageId: String,
        @Path("conversationId") conversationId: String,
        @Body message: OutgoingMessage
    ): Call<Void>

    /** Sends a message from the store to the app's sales team, outside any of its conversations. */
    @POST("{pageId}/messages.json")
    fun sendMessage(@Path("pageId") pageId: String, @Body message: OutgoingMessage): Call<Void>

    /** The same endpoint as sendMessage, as the notification's direct reply calls it. */
    @POST("{pageId}/conversations/{conversationId}/messages.json")
    fun postMessage(
        @Path("pageId") pageId: String,
        @Path("conversationId") conversationId: String,
        @Body message: OutgoingMessage
    ): Call<Void>

    /** Answers a public comment conversation with a private message to its author. */
    @POST("{pageId}/conversations/{conversationId}/reply.json")
    fun sendReply(
        @Path("pageId") pageId: String,
        @Path("conversationId") conversationId: String,
        @Body message: OutgoingMessage
    ): Call<Void>

    /**
     * This marks a single conversation read with a PUT and no body, unlike the bulk markRead,
     * which POSTs a list of ids.
     */
    @PUT("{pageId}/conversations/{conversationId}/read.json")
    fun markAsRead(@Path("pageId") pageId: String, @Path("conversationId") conversationId: String): Call<Void>

    /**
     * Deletes one message, addressed by page, conversation and message id in the path, with no
     * body.
     */
    @DELETE("{pageId}/conversations/{conversationId}/messages/{messageId}.json")
    fun deleteMessage(
        @Path("pageId") pageId: String,
        @Path("conversationId") conversationId: String,
        @Path("messageId") messageId: String
    ): Call<Void>
}
