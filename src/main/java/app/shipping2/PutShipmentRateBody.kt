/*
 * Builds the request body for updating a shipment rate by copying a ShipmentOptionResponseModel
 * field by field into Gson-serialised properties. Every property is nullable and defaults to null,
 * so any value the source lacks can stay unset.
 */
package app.shipping2

import com.google.gson.annotations.SerializedName
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel

data class PutShipmentRateBody(
    @SerializedName("cod")           private val cod: Boolean? = null,
    @SerializedName("id")            private val id: Long? = null,
    @SerializedName("name")          private val name: String? = null,
    @SerializedName("price")         private val price: Double? = null,
    @SerializedName("provider_name") private val providerName: String? = null,
    @SerializedName("shop_enabled")  private val shopEnabled: Boolean? = null,
    @SerializedName("step_price")    private val stepPrice: Double? = null,
    @SerializedName("tracking_url")  private val trackingUrl: String? = null,
    @SerializedName("type")          private val type: String? = null
) {
    /**
     * Copies each field one to one except step_price, which becomes null when type is exactly
     * "FlatShippingRate"; e.g. a flat rate with stepPrice 5.0 sends no step price, while any other
     * type string keeps 5.0.
     */
    constructor(data: ShipmentOptionResponseModel) : this(
        cod = data.isCod,
        id =   data.id,
        name = data.name,
        price = data.price,
        providerName = data.providerName, 
        shopEnabled = data.shopEnabled,
        stepPrice = data.takeIf{ it.type != "FlatShippingRate" }?.stepPrice,
        trackingUrl = data.trackingUrl,
        type = data.type
    )
}
