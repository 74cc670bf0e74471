package account2

import com.google.gson.annotations.SerializedName

data class MailerGson(
    @SerializedName("id") val id: Long,
    @SerializedName("lifecycle") var isLifecycle: Boolean?,
    @SerializedName("analytics") var isAnalytics: Boolean?,
    @SerializedName("conversations") var isConversations: Boolean?
) {
    /**
     * Overrides the data class toString with the same field list, labelling the Boolean fields by
     * their property names rather than the JSON keys.
     */
    override fun toString(): String {
        return "MailerGson(" +
                "id=$id, " +
                "isLifecycle=$isLifecycle, " +
                "isAnalytics=$isAnalytics, " +
                "isConversations=$isConversations" +
                ")"
    }
}
