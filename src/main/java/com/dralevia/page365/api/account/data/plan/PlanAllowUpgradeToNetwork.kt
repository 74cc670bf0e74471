/*
 * Holds one optional pair of monthly and yearly booleans for each of nine bundle keys in a JSON
 * object. Only the nested Data type is Parcelable. It writes each flag as a presence int followed
 * by a 0/1 int, and its CREATOR reads them back in the same order. bundle4Plans and bundle5Plans
 * group entries by bundle number.
 */
package com.dralevia.page365.api.account.data.plan

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Not itself Parcelable, so only individual Data entries can go into a parcel.
 */
data class PlanAllowUpgradeToNetwork(
    @JsonKey("enterprise_bundle4")
    val enterpriseBundle4: Data? = null,

    @JsonKey("enterprise_bundle5")
    val enterpriseBundle5: Data? = null,

    @JsonKey("pro_bundle4")
    val proBundle4: Data? = null,

    @JsonKey("pro_bundle5")
    val proBundle5: Data? = null,

    @JsonKey("pro_live_bundle5")
    val proLiveBundle5: Data? = null,

    @JsonKey("sme_bundle4")
    val smeBundle4: Data? = null,

    @JsonKey("sme_bundle5")
    val smeBundle5: Data? = null,

    @JsonKey("solo_bundle4")
    val soloBundle4: Data? = null,

    @JsonKey("solo_bundle5")
    val soloBundle5: Data? = null,
) {
    data class Data(
        @JsonKey("monthly")
        val monthly: Boolean? = null,
        @JsonKey("yearly")
        val yearly: Boolean? = null
    ) : Parcelable {

        /**
         * Example: monthly true and yearly null write the ints 1, 1, 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            monthly?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) }
                ?: run { parcel.writeInt(0) }
            yearly?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) }
                ?: run { parcel.writeInt(0) }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // A zero presence flag gives null. Otherwise any non-zero value int reads as true,
                // so the write order above must be matched exactly.
                return Data(
                    monthly = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    yearly = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Three entries in a fixed order, any of which may be null. enterpriseBundle4 is not among
     * them.
     */
    val bundle4Plans get() = listOf(soloBundle4, proBundle4, smeBundle4)
    /**
     * Four entries in a fixed order, possibly null. enterpriseBundle5 is not among them.
     */
    val bundle5Plans get() = listOf(soloBundle5, proBundle5, proLiveBundle5, smeBundle5)
}
