/*
 * Holds a chain profile's active and enabled flags and its solvilixChainId, mapped from JSON
 * through Gson keys. It travels between Android components as a Parcelable.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountSolvilixChainProfileNetwork (
    @field:JsonKey("active") val isActive: Boolean? = null,
    @field:JsonKey("enabled") val isEnabled: Boolean? = null,
    @field:JsonKey("solvilix_chain_id") val solvilixChainId: String? = null
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    
    /**
     * isActive and isEnabled each use a presence int plus a 0 or 1 value; solvilixChainId is written
     * last as a plain string.
     */
    override fun writeToParcel(output: Parcel, flags: Int) {
        when (isActive) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                // Example: isActive = false writes 1 then 0, which stays distinct from null,
                // written as a single 0.
                output.writeInt(if (isActive) 1 else 0)
            }
        }
        
        when (isEnabled) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (isEnabled) 1 else 0)
            }
        }
        
        // The id gets no marker, because Parcel's string write and read carry null themselves.
        output.writeString(solvilixChainId)
    }
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountSolvilixChainProfileNetwork> = ParcelCreator()
    }
    
    class ParcelCreator : Parcelable.Creator<AccountSolvilixChainProfileNetwork> {
        override fun createFromParcel(input: Parcel): AccountSolvilixChainProfileNetwork {
            // The reading order must stay isActive, isEnabled, solvilixChainId to match
            // writeToParcel.
            return AccountSolvilixChainProfileNetwork(
                isActive = if (input.readInt() == 0) null else input.readInt() != 0,
                isEnabled = if (input.readInt() == 0) null else input.readInt() != 0,
                solvilixChainId = input.readString()
            )
        }
        
        /**
         * Returns an array of the requested size filled with nulls, for Android to fill with
         * instances read from the parcel.
         */
        override fun newArray(size: Int): Array<AccountSolvilixChainProfileNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
