/*
 * Maps the server's shipping-rate type strings to constants. Each @SerializedName value equals its
 * constant's name, so Gson and findByName accept the same spellings.
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName

enum class ShippingRateType {

    @SerializedName("WeightBasedShippingRate")
    WeightBasedShippingRate,

    @SerializedName("QuantityBasedShippingRate")
    QuantityBasedShippingRate,

    @SerializedName("FlatShippingRate")
    FlatShippingRate,

    @SerializedName("CourierProfile")
    CourierProfile,

    @SerializedName("CourierProfileFlatShippingRate")
    CourierProfileFlatShippingRate,

    @SerializedName("CourierProfileQuantityBasedShippingRate")
    CourierProfileQuantityBasedShippingRate,

    @SerializedName("CourierProfileWeightBasedShippingRate")
    CourierProfileWeightBasedShippingRate;


    /**
     * True for the three CourierProfile variants that name a rate kind. Plain CourierProfile
     * returns false.
     */
    fun isPage365ExpressType() =
            this == CourierProfileQuantityBasedShippingRate ||
                    this == CourierProfileWeightBasedShippingRate ||
                    this == CourierProfileFlatShippingRate

    companion object {
        /**
         * Matches the constant name exactly, so case matters. An unknown string gives null instead
         * of the exception valueOf would throw.
         */
        fun findByName(type: String): ShippingRateType? {
            return values().firstOrNull { it.name == type }
        }
    }
}
