/*
 * Holds a user's fbid, id and name from JSON and parcels them in that fixed order, which the
 * parcel constructor must match.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class OrderDetailUserNetwork(

    @JsonKey("fbid")
    val fbid: String? = null,

    @JsonKey("id")
    val id: Int? = null,

    @JsonKey("name")
    val name: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fbid)
        // The nullable id is written as a flag and then the Int. For id 7 the parcel gets 1, 7,
        // while null gets only 0, so the reader skips the second read.
        if (id == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(id) }
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderDetailUserNetwork> {
        override fun createFromParcel(parcel: Parcel) = OrderDetailUserNetwork(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OrderDetailUserNetwork?>(size)
    }
}
