/*
 * Holds whether VAT is included and its price, both optional, and moves them through a Parcel in
 * that order.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class OrderDetailVatNetwork(

    @JsonKey("included")
    val included: Boolean? = null,

    @JsonKey("price")
    val price: Double? = null
) : Parcelable {

    /**
     * Both fields start with a presence flag. The Boolean then takes a second Int where nonzero
     * means true, so included=false is stored as 1, 0 and null as just 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (included == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(if (included) 1 else 0) }
        // A null price writes only the flag, so the reader never takes a Double that is not there.
        if (price == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderDetailVatNetwork> {
        override fun createFromParcel(parcel: Parcel) = OrderDetailVatNetwork(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OrderDetailVatNetwork?>(size)
    }
}
