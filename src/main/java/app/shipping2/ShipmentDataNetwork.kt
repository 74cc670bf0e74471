/*
 * Gson-mapped response holding a page number, a shipment list and shipping credit, each null when
 * absent.
 */
package app.shipping2

import com.google.gson.annotations.SerializedName

data class ShipmentDataNetwork(
    

    @SerializedName("page")           private val page: Int? = null,
    @SerializedName("shipments")      val shipments: List<ShipmentNetwork>? = null,
    @SerializedName("shipping_credit")val shippingCredit: ShippingCreditNetwork? = null
)
