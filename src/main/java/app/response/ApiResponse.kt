/*
 * Holds the common fields of a JSON API reply; each stays null when absent.
 */
package app.response

import com.google.gson.annotations.SerializedName as JsonKey

open class ApiResponse(
    @JsonKey("success") private val success: Boolean? = null,
    @JsonKey("message") open val message: String? = null,
    @JsonKey("status") open val status: String? = null,
    @JsonKey("error") open val error: String? = null,
)
