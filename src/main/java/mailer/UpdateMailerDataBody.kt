/*
 * Inner mailer payload: Gson reads the private fields by reflection, and null fields are left out
 * unless serializeNulls is enabled.
 */
package mailer

import com.google.gson.annotations.SerializedName

data class UpdateMailerDataBody(
    @SerializedName("id")
    private val id: Long? = null,

    @SerializedName("lifecycle")
    private val lifecycle: Boolean? = null,

    @SerializedName("analytics")
    private val analytics: Boolean? = null,

    @SerializedName("conversations")
    private val conversations: Boolean? = null
)
