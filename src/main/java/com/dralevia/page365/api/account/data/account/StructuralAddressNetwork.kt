/*
 * Models a structured address that Gson reads from JSON and sends as an Android Parcel, and
 * formatAddress turns it into one display line. Strings are written straight to the parcel,
 * because writeString and readString carry null themselves. The two Int ids instead need a
 * presence flag before the value. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, or every later field is misread.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as JsonKey

data class StructuralAddressNetwork(
        @JsonKey("street") val streetAddress: String? = null,
        @JsonKey("province") val province: String? = null,
        @JsonKey("district") val district: String? = null,
        @JsonKey("subdistrict") val subDistrict: String? = null,
        @JsonKey("postal_code") val zipcode: String? = null,
        @JsonKey("created_at") private val createdAt: String? = null,
        @JsonKey("id") private val id: Int? = null,
        @JsonKey("interestable_id") private val interestableId: Int? = null,
        @JsonKey("interestable_type") private val interestableType: String? = null,
        @JsonKey("updated_at") private val updatedAt: String? = null
) : Parcelable {
    /**
     * The order here mirrors writeToParcel: six strings, two flagged ints, then two more strings.
     * If one slot moves, all the slots after it shift.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(streetAddress)
            writeString(province)
            writeString(district)
            writeString(subDistrict)
            writeString(zipcode)
            writeString(createdAt)
            // The flag 0 means null, and the int value is written only after the flag 1.
            if (id == null) writeInt(0) else {
                writeInt(1)
                writeInt(id)
            }

            if (interestableId == null) writeInt(0) else {
                writeInt(1)
                writeInt(interestableId)
            }
            writeString(interestableType)
            writeString(updatedAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Appends each part that is non-null and non-empty in this order: street, subdistrict,
     * district, province, postal code. Every part except the postal code is followed by ", ". For
     * example, street "12 Main", district "Central" and postal code "10110", with the other parts
     * null, give "12 Main, Central, 10110". If there is no postal code, the result ends in ", ",
     * and if all parts are missing it is "".
     */
    fun formatAddress(): String {
        return StringBuilder()
                .apply {
                    streetAddress?.takeIf { it.isNotEmpty() }
                            ?.let { append("$it, ") }
                    subDistrict?.takeIf { it.isNotEmpty() }
                            ?.let { append("$it, ") }
                    district?.takeIf { it.isNotEmpty() }
                            ?.let { append("$it, ") }
                    province?.takeIf { it.isNotEmpty() }
                            ?.let { append("$it, ") }
                    // The postal code is appended with no separator, so it ends the line when it
                    // is present.
                    zipcode?.takeIf { it.isNotEmpty() }
                            ?.let { append(zipcode) }
                }
                .toString()
    }

    companion object CREATOR : Parcelable.Creator<StructuralAddressNetwork> {
        override fun createFromParcel(parcel: Parcel): StructuralAddressNetwork {
            return StructuralAddressNetwork(parcel)
        }

        override fun newArray(size: Int): Array<StructuralAddressNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
