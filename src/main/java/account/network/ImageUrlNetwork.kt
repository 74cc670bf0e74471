/*
 * Holds an image's JSON "missing" flag and "url", mapped by Gson.
 */
package account.network

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Either key may be absent from the JSON, leaving its field null.
 */
data class ImageUrlNetwork(
    @JsonKey("missing") val missing: Boolean? = null,
    @JsonKey("url") val url: String? = null
)
