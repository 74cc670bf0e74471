/*
 * Models one bank account from the settings API: id, bank, account number, holder name, enabled
 * and credit-card flags, dependency flags and a QR code string, plus derived display values.
 * subtitle joins the bank's name and the number with a space and drops nulls, so bank "A" with a
 * null number gives "A". writeToParcel lays the fields out in a fixed order, writing bankName and
 * dependency inline after a presence int. The creator reads them back in that order through each
 * nested type's CREATOR.
 */
package com.dralevia.page365.service.settings.setting.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class BankAccountGson(
    @JsonKey("id")
    val id: Long = 0,
    @JsonKey("bank_name")
    val bankName: BankNameResponse? = null,
    @JsonKey("no")
    var number: String? = null,
    @JsonKey("name")
    var name: String? = null,
    @JsonKey("enabled")
    val isEnabled: Boolean = false,
    @JsonKey("is_depen_creditcard")
    val isDepenCreditcard: Boolean = false,
    @JsonKey("dependency")
    val dependency: BankAccountDependencyNetwork? = null,
    @JsonKey("qrcode")
    val qrCode: String? = null,
): Parcelable {
    /** The line under the account name in a list: the bank's name and the account number. */
    val subtitle: String get() = listOfNotNull(bankName?.name, number).joinToString(" ")

    /** Locked accounts are held by another profile (dependency.locked) and can't be deleted. */
    val isLocked: Boolean get() = dependency?.locked == true

    /**
     * copy() is shallow. Because number and name are vars, the duplicate can be edited without
     * touching the original, but bankName and dependency remain shared objects.
     */
    fun duplicate(): BankAccountGson {
        return copy()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // id is non-null with a default of 0, so it is written as a bare long with no presence
        // flag.
        out.writeLong(id)
        if (bankName == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Written inline rather than with writeParcelable, so no class name goes into the
            // parcel, and the reader must call BankNameResponse.CREATOR directly at this position.
            bankName.writeToParcel(out, flags)
        }
        out.writeString(number)
        out.writeString(name)
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(if (isDepenCreditcard) 1 else 0)
        if (dependency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dependency.writeToParcel(out, flags)
        }
        out.writeString(qrCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankAccountGson> = BankAccountGsonCreator()

        private class BankAccountGsonCreator : Parcelable.Creator<BankAccountGson> {
            override fun createFromParcel(parcel: Parcel): BankAccountGson {
                val id = parcel.readLong()
                // Each local is read in the order writeToParcel wrote it; this depends on each
                // nested creator reading back exactly what its own writeToParcel wrote, so that
                // the next readString lands on number.
                val bankName = if (parcel.readInt() == 0) null else BankNameResponse.CREATOR.createFromParcel(parcel)
                val number = parcel.readString()
                val name = parcel.readString()
                val isEnabled = parcel.readInt() != 0
                val isDepenCreditcard = parcel.readInt() != 0
                val dependency = if (parcel.readInt() == 0) null else BankAccountDependencyNetwork.CREATOR.createFromParcel(parcel)
                val qrCode = parcel.readString()

                return BankAccountGson(
                    id = id,
                    bankName = bankName,
                    number = number,
                    name = name,
                    isEnabled = isEnabled,
                    isDepenCreditcard = isDepenCreditcard,
                    dependency = dependency,
                    qrCode = qrCode
                )
            }

            override fun newArray(size: Int): Array<BankAccountGson?> = arrayOfNulls(size)
        }
    }

    /**
     * Labels number as no, its JSON key, rather than with the property name.
     */
    override fun toString(): String {
        return "BankAccountGson(id=$id, bankName=$bankName, no=$number, name=$name, isEnabled=$isEnabled, isDepenCreditcard=$isDepenCreditcard, dependency=$dependency, qrCode=$qrCode)"
    }
}
