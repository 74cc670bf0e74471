/*
 * Models one chat conversation read from JSON by Gson, with each property bound to the key named
 * in its annotation. Nearly every field is nullable, so missing keys stay null, while the two
 * lists start out empty.
 */
package app.chat3

import com.dralevia.page365.service.chat.model.chat.Customer
import com.dralevia.page365.service.chat.model.chat.Message
import com.google.gson.annotations.SerializedName as c_2

class Conversation {
    @c_2("id")
    val conversationId: Int? = null

    @c_2("type")
    val type: String? = null

    @c_2("read")
    private val isRead: Boolean? = null

    @c_2("link")
    val link: String? = null

    @c_2("can_reply")
    private val canReply: Boolean? = null

    @c_2("customer")
    val customer: Customer? = null

    @c_2("user")
    val adminUser: AdminUser? = null

    @c_2("parent")
    val parent: ConversationContact? = null

    @c_2("photo")
    val photo: Photo? = null

    @c_2("post_via")
    val postVia: String? = null

    @c_2("archived")
    val archived: Boolean? = null

    @c_2("order_updates")
    val orderUpdates: List<OrderUpdate> = mutableListOf()

    @c_2("messages")
    val messages: ArrayList<Message?> = arrayListOf()

    /**
     * Compares against the literal true, so a false, null or absent "can_reply" gives false and
     * callers always get a non-null Boolean.
     */
    fun getCanReply(): Boolean {
        return true == canReply
    }

    companion object

    data class AdminUser(
        @c_2("id")
        val id: Long? = null,
        @c_2("name")
        val name: String? = null,
        @c_2("fbid")
        val facebookId: String? = null
    )
}
