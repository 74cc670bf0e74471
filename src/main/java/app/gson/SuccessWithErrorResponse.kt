/*
 * Gson model pairing a nullable success flag with nullable error strings.
 */
package app.gson

import com.google.gson.annotations.SerializedName as c_2

data class SuccessWithErrorResponse(
    @c_2("success") val isSuccess: Boolean? = null,
    @c_2("errors") val errors: List<String>? = null
)
