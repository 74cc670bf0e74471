package app.chat3

import com.google.gson.annotations.SerializedName

/**
 * Whom a comment conversation started from: the post's author, who may be the page itself
 * (self), with the post's id and date.
 */
class ConversationContact(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("self") val isSelf: Boolean = false,
    @SerializedName("created_at") val date: String? = null
)
