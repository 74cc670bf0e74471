/*
 * Gson model of a call's status: an optional success flag and untyped error entries.
 */
package account.network

import com.google.gson.annotations.SerializedName as c_2

data class APIStatusNetwork(
    @c_2("errors")
    val errors: List<Any?>? = null,
    @c_2("success")
    val success: Boolean? = null,
)
