/*
 * Wraps the JSON auto_messages array; when the array is missing, the list is null.
 */
package account2

import com.google.gson.annotations.SerializedName

data class AutoMessagesNetwork(
    @SerializedName("auto_messages") val autoMessages: List<AutoMessageNetwork>? = null
)
