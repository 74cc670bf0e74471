/*
 * Holds a badge award's active and received flags, mapped from JSON through Gson keys, and lets
 * Android pass it in a Parcel. Each nullable flag is written as a presence int and, only when
 * present, a second int of 0 or 1. The creator reads them back in the same order.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountBadgeAwardNetwork (
    @field:JsonKey("active") val active: Boolean? = null,
    @field:JsonKey("received") val received: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    
    /**
     * Example: active = true and received = null writes the ints 1, 1, 0, while both null writes
     * just 0, 0.
     */
    override fun writeToParcel(output: Parcel, flags: Int) {
        when (active) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (active) 1 else 0)
            }
        }
        
        when (received) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (received) 1 else 0)
            }
        }
    }
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountBadgeAwardNetwork> = ParcelCreator()
    }
    
    class ParcelCreator : Parcelable.Creator<AccountBadgeAwardNetwork> {
        override fun createFromParcel(input: Parcel): AccountBadgeAwardNetwork {
            return AccountBadgeAwardNetwork(
                active = if (input.readInt() == 0) null else input.readInt() != 0,
                received = if (input.readInt() == 0) null else input.readInt() != 0
            )
        }
        
        override fun newArray(size: Int): Array<AccountBadgeAwardNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
