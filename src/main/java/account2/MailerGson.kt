/*
 * Holds one mailer's settings from JSON: an id plus three nullable flags, declared var so they can
 * be changed in place.
 */
package account2

import com.google.gson.annotations.SerializedName

data class MailerGson(
    @SerializedName("id") val id: Long,
    @SerializedName("lifecycle") var lifecycle: Boolean?,
    @SerializedName("analytics") var analytics: Boolean?,
    @SerializedName("conversations") var conversations: Boolean?
) {
    /**
     * Labels the flags with an "is" prefix that the property names lack, for example
     * isLifecycle=true.
     */
    override fun toString(): String {
        return "MailerGson(" +
                "id=$id, " +
                "isLifecycle=$lifecycle, " +
                "isAnalytics=$analytics, " +
                "isConversations=$conversations" +
                ")"
    }
}
