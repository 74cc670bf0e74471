/*
 * Describes an account plan that Gson reads from JSON: its id, its name, and an optional admin
 * amount, credit, order limit and price. It is sent as an Android Parcel. The nullable fields use
 * a presence flag then the value, while id and name are written directly. The nested price object
 * writes itself into the same parcel after its flag and is rebuilt through
 * AccountPlanPricingInfoNetwork.CREATOR. The read and write orders in this class and in the
 * pricing class must match.
 */
package com.dralevia.page365.api.account.data.plan

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as JsonKey

data class AccountPlanDetailInfoNetwork(
        @JsonKey("admin_amount") private val adminAmount: Int?,
        @JsonKey("credit") private val credit: Double?,
        @JsonKey("id") val id: Long,
        @JsonKey("limited_orders") private val limitedOrders: Int?,
        @JsonKey("name") val name: String,
        @JsonKey("price") val price: AccountPlanPricingInfoNetwork?
) : Parcelable {
    /**
     * The !! on name throws NullPointerException if a null string was written in the name slot.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else AccountPlanPricingInfoNetwork.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (adminAmount == null) writeInt(0) else {
                writeInt(1)
                writeInt(adminAmount)
            }

            if (credit == null) writeInt(0) else {
                writeInt(1)
                writeDouble(credit)
            }

            // The id is non-null, so it is written without a flag, and the constructor reads it
            // with a bare readLong.
            writeLong(id)

            if (limitedOrders == null) writeInt(0) else {
                writeInt(1)
                writeInt(limitedOrders)
            }

            writeString(name)
            if (price == null) writeInt(0) else {
                writeInt(1)
                // This passes the same parcel and flags through, so the price fields are written
                // in place between the flag and the end.
                price.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountPlanDetailInfoNetwork> {
        override fun createFromParcel(parcel: Parcel): AccountPlanDetailInfoNetwork {
            return AccountPlanDetailInfoNetwork(parcel)
        }

        override fun newArray(size: Int): Array<AccountPlanDetailInfoNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
