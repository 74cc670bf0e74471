package app.shipping2

import com.google.gson.annotations.SerializedName
import shipping2.ShipmentProfileNetwork

/**
 * The body of a shipping profile update: the profile's settings under "shipping_profile".
 */
data class ShippingProfileRequest(
    @SerializedName("shipping_profile") val shippingProfile: ShipmentProfileNetwork
)
