/*
 * Gson model for the cash-on-delivery part of a courier profile, with every field nullable.
 */
package app.courier.profile

import com.google.gson.annotations.SerializedName as c_2

data class CourierProfileCodNetwork(
    @c_2("available") val available: Boolean? = null,
    @c_2("bank_account") val bankAccount: Any? = null,
    @c_2("enabled") val enabled: Boolean? = null
)
