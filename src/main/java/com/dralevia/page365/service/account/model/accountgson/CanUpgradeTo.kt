/*
 * Holds four optional upgrade flags that Gson reads from the keys solo, pro, prolive and
 * unlimited, and carries them through an Android Parcel. Each flag is written as a presence int,
 * then a 1 or 0 value only when present. The Parcel constructor reads them back in the same order,
 * so null stays distinct from false.
 */
package com.dralevia.page365.service.account.model.accountgson

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class CanUpgradeTo(
    @field:JsonKey("solo")
    private val solo: Boolean? = null,
    @field:JsonKey("pro")
    private val pro: Boolean? = null,
    @field:JsonKey("prolive")
    private val proLive: Boolean? = null,
    @field:JsonKey("unlimited")
    private val unlimited: Boolean? = null
) : Parcelable {
    /**
     * Example: ints 0, 1, 1, 1, 0, 0 restore solo=null, pro=true, proLive=false, unlimited=null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    /**
     * The write order must match the constructor's read order, or every flag after a mismatch is
     * misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (solo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (solo) 1 else 0)
            }
            if (pro == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (pro) 1 else 0)
            }

            if (proLive == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (proLive) 1 else 0)
            }

            if (unlimited == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (unlimited) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CanUpgradeTo> {
            override fun createFromParcel(parcel: Parcel): CanUpgradeTo {
                return CanUpgradeTo(parcel)
            }

            override fun newArray(size: Int): Array<CanUpgradeTo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * These getters return the stored nullable value with no default applied, so a caller sees
     * null rather than false when the flag was absent.
     */
    fun getSolo(): Boolean? {
        return solo
    }

    fun getPro(): Boolean? {
        return pro
    }

    fun getUnlimited(): Boolean? {
        return unlimited
    }
}
