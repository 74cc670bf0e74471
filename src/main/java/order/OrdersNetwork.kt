/*
 * Gson-mapped orders response holding optional order metadata and an express-type flag.
 */
package order

import com.google.gson.annotations.SerializedName as JsonKey

data class OrdersNetwork(
    @JsonKey("meta") val meta: OrderMetaNetwork? = null,
    @JsonKey("express_type") val expressType: Boolean? = null
)
