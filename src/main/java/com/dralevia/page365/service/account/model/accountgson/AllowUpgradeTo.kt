/*
 * Holds, for each plan tier key in the JSON (free, solo, pro, prolive, sme), an optional pair of
 * monthly and yearly flags, and carries the whole tree through an Android Parcel. Gson fills the
 * fields by their keys, while the Parcel constructor and writeToParcel must mirror each other
 * field for field. Each nullable value is written as a presence int (0 absent, 1 present) and,
 * only when present, its payload, so null survives the round trip. The outer class hands each
 * present tier to the nested class's writeToParcel and CREATOR, so the nested ints sit inline with
 * no length prefix.
 */
package com.dralevia.page365.service.account.model.accountgson

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AllowUpgradeTo(

    @field:JsonKey("free")
    private val free: MonthlyYearlyBoolean? = null,
    @field:JsonKey("solo")
    private val solo: MonthlyYearlyBoolean? = null,
    @field:JsonKey("pro")
    private val pro: MonthlyYearlyBoolean? = null,
    @field:JsonKey("prolive")
    private val proLive: MonthlyYearlyBoolean? = null,
    @field:JsonKey("sme")
    private val sme: MonthlyYearlyBoolean? = null
) : Parcelable {
    /**
     * Two optional billing-period flags; a null is kept apart from false through the parcel round
     * trip.
     */
    data class MonthlyYearlyBoolean(
        @field:JsonKey("monthly")
        private val monthly: Boolean? = null,
        @field:JsonKey("yearly")
        private val yearly: Boolean? = null
    ) : Parcelable {
        /**
         * Reads in the same order writeToParcel writes: for each flag a marker int, then, only if
         * the marker is nonzero, a value int where nonzero means true. Example: ints 1, 0, 0 give
         * monthly=false, yearly=null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                if (monthly == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(if (monthly) 1 else 0)
                }

                if (yearly == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(if (yearly) 1 else 0)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MonthlyYearlyBoolean> {
                override fun createFromParcel(parcel: Parcel): MonthlyYearlyBoolean {
                    return MonthlyYearlyBoolean(parcel)
                }

                override fun newArray(size: Int): Array<MonthlyYearlyBoolean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Each tier reads its marker first, and a nonzero marker means the next ints belong to a
     * nested MonthlyYearlyBoolean, which is read in full before the next tier's marker; reordering
     * these reads or the writes below would misalign every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { MonthlyYearlyBoolean.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { MonthlyYearlyBoolean.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { MonthlyYearlyBoolean.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { MonthlyYearlyBoolean.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { MonthlyYearlyBoolean.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Example: free absent and solo with monthly=true, yearly=null writes 0, then 1, 1, 1, 0, then
     * three more 0s for pro, proLive and sme.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (free == null) {
                writeInt(0)
            } else {
                writeInt(1)
                free.writeToParcel(parcel, flags)
            }

            if (solo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                solo.writeToParcel(parcel, flags)
            }

            if (pro == null) {
                writeInt(0)
            } else {
                writeInt(1)
                pro.writeToParcel(parcel, flags)
            }

            if (proLive == null) {
                writeInt(0)
            } else {
                writeInt(1)
                proLive.writeToParcel(parcel, flags)
            }

            if (sme == null) {
                writeInt(0)
            } else {
                writeInt(1)
                sme.writeToParcel(parcel, flags)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AllowUpgradeTo> {
            override fun createFromParcel(parcel: Parcel): AllowUpgradeTo {
                return AllowUpgradeTo(parcel)
            }

            override fun newArray(size: Int): Array<AllowUpgradeTo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
