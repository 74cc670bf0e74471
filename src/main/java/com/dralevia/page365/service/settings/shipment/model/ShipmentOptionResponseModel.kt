/*
 * Describes one shipment option received as JSON and flattens it into a Parcel field by field so
 * it can be rebuilt on the other side. Nullable numbers and booleans are written as a presence int
 * followed by the value, while strings go through writeString, which carries null on its own.
 * createFromParcel must read the fields in exactly the order writeToParcel writes them. Adding,
 * removing or reordering a field on one side only shifts every later read.
 */
package com.dralevia.page365.service.settings.shipment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class ShipmentOptionResponseModel(
    @JsonKey("cod") val isCod: Boolean? = null,
    @JsonKey("id") val id: Long? = null,
    @JsonKey("name") val name: String? = null,
    @JsonKey("price") val price: Double? = null,
    @JsonKey("provider_name") val providerName: String? = null,
    @JsonKey("shop_enabled") val shopEnabled: Boolean? = null,
    @JsonKey("step_price") val stepPrice: Double? = null,
    @JsonKey("tracking_url") val trackingUrl: String? = null,
    @JsonKey("type") val type: String? = null,
    @JsonKey("enabled") var enabled: Boolean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, version: Int) = parcel.run {
        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
        val cod = isCod
        if (cod == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Booleans are stored as ints, so a non-null true isCod writes 1 then 1, false writes
            // 1 then 0, and null writes a lone 0.
            writeInt(if (cod) 1 else 0)
        }
        val optionId = id
        if (optionId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(optionId)
        }
        writeString(name)
        val optionPrice = price
        if (optionPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(optionPrice)
        }
        writeString(providerName)
        val shop = shopEnabled
        if (shop == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (shop) 1 else 0)
        }
        val step = stepPrice
        if (step == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(step)
        }
        writeString(trackingUrl)
        writeString(type)
        // enabled is a var, so the value written is whatever it holds at the moment of parcelling,
        // not necessarily what the JSON held.
        val isEnabled = enabled
        if (isEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isEnabled) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShipmentOptionResponseModel> = object :
            Parcelable.Creator<ShipmentOptionResponseModel> {
            // Named arguments are evaluated in the order written, so each flag read is followed
            // directly by its value read, and that value read happens only when the flag is
            // non-zero, matching the writer.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ShipmentOptionResponseModel(
                    isCod = if (readInt() == 0) null else readInt() != 0,
                    id = if (readInt() == 0) null else readLong(),
                    name = readString(),
                    price = if (readInt() == 0) null else readDouble(),
                    providerName = readString(),
                    shopEnabled = if (readInt() == 0) null else readInt() != 0,
                    stepPrice = if (readInt() == 0) null else readDouble(),
                    trackingUrl = readString(),
                    type = readString(),
                    enabled = if (readInt() == 0) null else readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ShipmentOptionResponseModel?> = arrayOfNulls(size)
        }

    }


}
