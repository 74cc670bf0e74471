package app.chat3

import com.google.gson.annotations.SerializedName

/**
 * The post a comment conversation started from: its author, who may be the page itself (self),
 * the post's id, text and date.
 */
class ConversationContact(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("self") val isSelf: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("created_at") val date: String? = null
)
