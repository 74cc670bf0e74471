/*
 * Holds account payment info from JSON: blocked, lastDigits and paymentStatus as strings and
 * statusVerified as a flag. As a Parcelable it writes the three strings first and then the flag as
 * a presence int plus a 0 or 1 value. The creator reads back in that exact order.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountSolvilixInfoNetwork (
    @field:JsonKey("blocked") val blocked: String? = null,
    @field:JsonKey("last_digits") val lastDigits: String? = null,
    @field:JsonKey("payment_status") val paymentStatus: String? = null,
    @field:JsonKey("status_verified") val statusVerified: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    
    override fun writeToParcel(output: Parcel, flags: Int) {
        // The strings need no presence marker, because Parcel's string calls keep null on their
        // own.
        output.writeString(blocked)
        output.writeString(lastDigits)
        output.writeString(paymentStatus)
        
        // Example: statusVerified = true writes 1, 1, and null writes a single 0.
        when (statusVerified) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (statusVerified) 1 else 0)
            }
        }
    }
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountSolvilixInfoNetwork> = ParcelCreator()
    }
    
    class ParcelCreator : Parcelable.Creator<AccountSolvilixInfoNetwork> {
        override fun createFromParcel(input: Parcel): AccountSolvilixInfoNetwork {
            // The three strings are read before the flag's marker, matching writeToParcel;
            // reordering either side shifts every later read.
            return AccountSolvilixInfoNetwork(
                blocked = input.readString(),
                lastDigits = input.readString(),
                paymentStatus = input.readString(),
                statusVerified = if (input.readInt() == 0) null else input.readInt() != 0
            )
        }
        
        override fun newArray(size: Int): Array<AccountSolvilixInfoNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
