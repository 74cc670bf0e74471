/*
 * Gson-mapped shipping credit with monthly and total counts, null when absent.
 */
package app.shipping2

import com.google.gson.annotations.SerializedName

data class ShippingCreditNetwork(
    
    @SerializedName("monthly")        val monthly: Int? = null,
    @SerializedName("total")          val total: Int? = null
)
