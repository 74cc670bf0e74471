/*
 * Carries one auto message from JSON: its id, key, text, enabled flag and two parameter lists, all
 * nullable and defaulting to null.
 */
package account2

import com.google.gson.annotations.SerializedName

data class AutoMessageNetwork(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("key") val key: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("new_parameters") val newParameters: List<String>? = null,
    @SerializedName("parameters") val parameters: List<String>? = null
)
