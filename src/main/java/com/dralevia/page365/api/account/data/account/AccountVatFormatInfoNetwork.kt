/*
 * Holds VAT settings that Gson reads from JSON and lets them be sent as an Android Parcel. Each
 * nullable field goes into the parcel as a presence int, 0 for null and 1 otherwise, and the value
 * follows only when it is 1. The Parcel constructor reads the fields back in the same order
 * (included, planAllowed, vat), and CREATOR is how the platform calls that constructor.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as JsonKey

data class AccountVatFormatInfoNetwork(
        @JsonKey("included") val included: Boolean? = null,
        @JsonKey("plan_allowed") private val planAllowed: Boolean? = null,
        @JsonKey("vat") private val vat: Double? = null
) : Parcelable {
    /**
     * Each field is read as a flag and then its value. Booleans come back from ints, so 1 gives
     * true and 0 gives false.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The Boolean is smart-cast here and stored as 1 or 0, because the parcel holds it as
            // an int.
            if (included == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (included) 1 else 0)
            }

            if (planAllowed == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (planAllowed) 1 else 0)
            }

            if (vat == null) writeInt(0) else {
                writeInt(1)
                writeDouble(vat)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so that Parcelable can find it by reflection.
     */
    companion object CREATOR : Parcelable.Creator<AccountVatFormatInfoNetwork> {
        override fun createFromParcel(parcel: Parcel): AccountVatFormatInfoNetwork {
            return AccountVatFormatInfoNetwork(parcel)
        }

        override fun newArray(size: Int): Array<AccountVatFormatInfoNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
