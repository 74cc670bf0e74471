/*
 * Holds a pickup's date string and whether it was called, parcelled as a string and then an Int.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class OrderShipmentPickupNetwork(

    @JsonKey("date")
    val date: String,

    @JsonKey("called")
    val isCalled: Boolean
) : Parcelable {

    /**
     * Both fields are non-null: the !! throws on a null string, and any nonzero Int reads back as
     * true, matching the 1 or 0 written below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(if (isCalled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderShipmentPickupNetwork> {
        override fun createFromParcel(parcel: Parcel) = OrderShipmentPickupNetwork(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OrderShipmentPickupNetwork?>(size)
    }
}
