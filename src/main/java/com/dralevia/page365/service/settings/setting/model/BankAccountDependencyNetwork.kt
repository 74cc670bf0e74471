/*
 * Holds the four nullable flags that arrive under a bank account's dependency key and carries them
 * through a Parcel. Each flag is written as a presence int followed, only when it is present, by
 * its 0/1 value, and the creator reads them back in the same order.
 */
package com.dralevia.page365.service.settings.setting.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class BankAccountDependencyNetwork(
    @JsonKey("courier_profiles")
    val courierProfiles: Boolean? = null,
    @JsonKey("credit_card_profile")
    val creditCardProfile: Boolean? = null,
    @JsonKey("line_pay_profile")
    val linePayProfile: Boolean? = null,
    @JsonKey("locked")
    val locked: Boolean? = null,
): Parcelable {
    override fun describeContents() = 0

    /**
     * Worked example: courierProfiles = true with the rest null writes [1, 1, 0, 0, 0]; locked =
     * false alone writes [0, 0, 0, 1, 0].
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (courierProfiles == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (courierProfiles) 1 else 0)
        }
        if (creditCardProfile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (creditCardProfile) 1 else 0)
        }
        if (linePayProfile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (linePayProfile) 1 else 0)
        }
        if (locked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (locked) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankAccountDependencyNetwork> = BankAccountDependencyNetworkCreator()

        private class BankAccountDependencyNetworkCreator : Parcelable.Creator<BankAccountDependencyNetwork> {
            // The inner readInt runs only when the presence int is nonzero, so a null flag uses
            // one int and a set flag uses two; named arguments are evaluated in the order written,
            // which keeps the reads aligned with writeToParcel.
            override fun createFromParcel(parcel: Parcel): BankAccountDependencyNetwork = BankAccountDependencyNetwork(
                courierProfiles = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                creditCardProfile = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                linePayProfile = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                locked = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<BankAccountDependencyNetwork?> = arrayOfNulls(size)
        }
    }
}
