/*
 * Carries a shipping provider's name, tracking URL and express flag from JSON, parcelled as two
 * strings followed by the flagged boolean and read back in that same order by CREATOR.
 */
package com.dralevia.page365.service.settings.shipment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class ShippingProviderNormalNetwork(
    @JsonKey("name") val name: String? = null,
    @JsonKey("tracking_url") val trackingUrl: String? = null,
    @JsonKey("in_express") val inExpress: Boolean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, version: Int) = parcel.run {
        writeString(name)
        writeString(trackingUrl)
        // A null inExpress writes a single 0, while true writes 1 then 1, so the reader must check
        // the flag before reading a value.
        val express = inExpress
        if (express == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (express) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingProviderNormalNetwork> = object :
            Parcelable.Creator<ShippingProviderNormalNetwork> {
            // Any change in field order here must mirror writeToParcel, or every later read goes
            // out of step.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ShippingProviderNormalNetwork(
                    name = readString(),
                    trackingUrl = readString(),
                    inExpress = if (readInt() == 0) null else readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ShippingProviderNormalNetwork?> = arrayOfNulls(size)
        }

    }

}
