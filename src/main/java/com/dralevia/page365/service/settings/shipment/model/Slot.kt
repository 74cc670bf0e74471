/*
 * Represents one pickup slot with a numeric id, an at string and an hour, parcelled as Long,
 * String and Int in that order with no presence flags, since all three properties are non-null.
 */
package com.dralevia.page365.service.settings.shipment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class Slot(
    @JsonKey("id") val id: Long,
    @JsonKey("at") val at: String,
    @JsonKey("hour") val hour: Int
) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, version: Int) {
        parcel.let { out ->
            out.writeLong(id)
            out.writeString(at)
            out.writeInt(hour)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Slot> = object : Parcelable.Creator<Slot> {
            override fun createFromParcel(parcel: Parcel): Slot {

                // at is declared non-null, so the !! throws a NullPointerException if the parcel
                // yields null at that position.
                return parcel.let { inc ->
                    Slot(id = inc.readLong(), at = inc.readString()!!, hour = inc.readInt())
                }
            }

            override fun newArray(size: Int): Array<Slot?> {
                return arrayOfNulls(size)
            }
        }
    }
}
