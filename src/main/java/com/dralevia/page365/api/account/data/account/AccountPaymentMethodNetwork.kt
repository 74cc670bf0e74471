/*
 * Models a payment method from JSON: a status, the last card digits, three capability flags and an
 * optional nested Error. Both classes are Parcelable with a presence int before each nullable
 * non-string field. Status goes into the parcel as the enum constant's name and comes back through
 * Status.valueOf. A present Error is written inline right after its marker, and the outer creator
 * hands the same Parcel to Error's creator to read it.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountPaymentMethodNetwork (
    @field:JsonKey("status") val status: Status? = null,
    @field:JsonKey("last_digits") val lastDigits: String? = null,
    @field:JsonKey("can_cancel") val isCanCancel: Boolean? = null,
    @field:JsonKey("can_change") val isCanChange: Boolean? = null,
    @field:JsonKey("contracted") val isContracted: Boolean? = null,
    @field:JsonKey("error") val error: Error? = null
) : Parcelable {
    
    /**
     * Gson maps the JSON strings verified and pending to these constants through the annotations;
     * the parcel code uses the constant name rather than value.
     */
    enum class Status(val value: String) {
        @JsonKey("verified") VERIFIED("verified"),
        @JsonKey("pending") PENDING("pending");
    }

    /**
     * isCanRetry defaults to false only when the constructor is called without it; a parcelled
     * null is read back as null, not false.
     */
    data class Error (
        @field:JsonKey("text") val text: String? = null,
        @field:JsonKey("can_retry") val isCanRetry: Boolean? = false
    ) : Parcelable {
        override fun describeContents(): Int { return 0 }

        /**
         * text is written first as a plain string, then isCanRetry as a marker plus a 0 or 1 int;
         * Error's creator reads in that same order.
         */
        override fun writeToParcel(output: Parcel, flags: Int) {
            output.writeString(text)

            when (isCanRetry) {
                null -> output.writeInt(0)
                else -> {
                    output.writeInt(1)
                    output.writeInt(if (isCanRetry) 1 else 0)
                }
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Error> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<Error> {
            override fun createFromParcel(input: Parcel): Error {
                return Error(
                    text = input.readString(),
                    isCanRetry = if (input.readInt() == 0) null else input.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }
    
    override fun describeContents(): Int { return 0 }
    
    override fun writeToParcel(output: Parcel, flags: Int) {
        when (status) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                // Example: PENDING writes 1 followed by the string PENDING, not pending, because
                // valueOf on read needs the constant name.
                output.writeString(status.name)
            }
        }
        
        output.writeString(lastDigits)
        
        when (isCanCancel) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (isCanCancel) 1 else 0)
            }
        }
        
        when (isCanChange) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (isCanChange) 1 else 0)
            }
        }
        
        when (isContracted) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                output.writeInt(if (isContracted) 1 else 0)
            }
        }
        
        // The Error's text and flag ints follow this marker with no separator.
        when (error) {
            null -> output.writeInt(0)
            else -> {
                output.writeInt(1)
                error.writeToParcel(output, flags)
            }
        }
    }
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountPaymentMethodNetwork> = ParcelCreator()
    }
    
    class ParcelCreator : Parcelable.Creator<AccountPaymentMethodNetwork> {
        override fun createFromParcel(input: Parcel): AccountPaymentMethodNetwork {
            // A status marker of 1 means a name string follows; valueOf throws
            // IllegalArgumentException for a name that is not a constant, and !! throws if the
            // string is null. The error field tests its marker with != 0, which picks the same
            // branch as the == 0 tests on the other fields.
            return AccountPaymentMethodNetwork(
                status = if (input.readInt() == 0) null else Status.valueOf(input.readString()!!),
                lastDigits = input.readString(),
                isCanCancel = if (input.readInt() == 0) null else input.readInt() != 0,
                isCanChange = if (input.readInt() == 0) null else input.readInt() != 0,
                isContracted = if (input.readInt() == 0) null else input.readInt() != 0,
                error = if (input.readInt() != 0) Error.CREATOR.createFromParcel(input) else null
            )
        }
        
        override fun newArray(size: Int): Array<AccountPaymentMethodNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
