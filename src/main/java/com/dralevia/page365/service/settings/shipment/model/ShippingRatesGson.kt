/*
 * Groups a delivery value with the shipment options and provider list from one JSON response and
 * parcels them as a flagged Long followed by two flagged lists. Each list is written as a presence
 * int, its size, then every element's own record. CREATOR rebuilds both lists through the element
 * types' creators in the same order.
 */
package com.dralevia.page365.service.settings.shipment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class ShippingRatesGson(
    @JsonKey("delivery") val delivery: Long? = null,
    @JsonKey("options") val options: ArrayList<ShipmentOptionResponseModel>? = arrayListOf(),
    @JsonKey("provider_list") val providers: List<ShippingProviderNormalNetwork>? = listOf()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, version: Int) = parcel.run {
        val deliveryValue = delivery
        if (deliveryValue == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(deliveryValue)
        }
        val optionList = options
        // A null list writes only 0, while an empty list writes 1 then 0, so null and empty come
        // back from the parcel as different values.
        if (optionList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(optionList.size)
            // Elements carry no flag of their own, so every entry must be non-null; two options
            // write 1, 2, then two option records.
            optionList.forEach { it.writeToParcel(this, version) }
        }
        val providerList = providers
        if (providerList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(providerList.size)
            providerList.forEach { it.writeToParcel(this, version) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingRatesGson> = object : Parcelable.Creator<ShippingRatesGson> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ShippingRatesGson(
                    delivery = if (readInt() == 0) null else readLong(),
                    options = if (readInt() == 0) null else {
                        val size = readInt()
                        val list = ArrayList<ShipmentOptionResponseModel>(size)
                        repeat(size) { list.add(ShipmentOptionResponseModel.CREATOR.createFromParcel(this)) }
                        list
                    },
                    providers = if (readInt() == 0) null else {
                        val size = readInt()
                        val list = ArrayList<ShippingProviderNormalNetwork>(size)
                        repeat(size) { list.add(ShippingProviderNormalNetwork.CREATOR.createFromParcel(this)) }
                        list
                    }
                )
            }

            override fun newArray(size: Int): Array<ShippingRatesGson?> = arrayOfNulls(size)
        }

    }

}
