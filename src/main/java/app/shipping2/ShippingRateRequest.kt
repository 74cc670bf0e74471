/*
 * Wraps one rate under a shipping_rate key for a request body, turning a
 * ShipmentOptionResponseModel into a ShippingRate with its required fields filled.
 */
package app.shipping2

import com.google.gson.annotations.SerializedName
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel

/**
 * Conversion happens once at construction: a null name or type becomes "", a null price 0.0 and a
 * null isCod false, while the optional fields pass through unchanged.
 */
class ShippingRateRequest(
    data: ShipmentOptionResponseModel
) {
    
    // The step price is only sent for rate types other than a flat rate
    @SerializedName("shipping_rate") private val shippingRate: ShippingRate = data.run { ShippingRate(
        name = name.orEmpty(), 
        price = price ?: 0.0, 
        stepPrice = stepPrice.takeIf { type != "FlatShippingRate" },
        type = type.orEmpty(),
        isCod = isCod ?: false,
        shopEnabled = shopEnabled,
        providerName = providerName,
        trackingUrl = trackingUrl
    ) }


    /**
     * Its defaults apply only when a caller omits arguments; the outer class passes every
     * argument, so a null source type becomes "" rather than "FlatShippingRate".
     */
    class ShippingRate(
        
        @SerializedName("name")           private val name: String = "",
        @SerializedName("price")          private val price: Double = 0.0,
        @SerializedName("step_price")     private val stepPrice: Double? = 0.0,
        @SerializedName("type")           private val type: String = "FlatShippingRate",
        @SerializedName("cod")            private val isCod: Boolean = false,
        
        @SerializedName("provider_name") private val providerName: String? = null,
        @SerializedName("shop_enabled")  private val shopEnabled: Boolean? = null,
        @SerializedName("tracking_url")  private val trackingUrl: String? = null

    )



}
