/*
 * Holds three optional strings that Gson fills from the JSON keys slug, name and lang, and copies
 * them through an Android Parcel. The Parcel constructor reads the strings in the same order that
 * writeToParcel writes them, so the two must change together.
 */
package com.dralevia.page365.service.settings.setting.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class BankNameResponse(
    @c_2("slug")
    val slug: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("lang")
    val lang: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The order here is slug, name, lang. A null string is written as null and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(name)
        parcel.writeString(lang)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankNameResponse> {
        override fun createFromParcel(parcel: Parcel): BankNameResponse {
            return BankNameResponse(parcel)
        }

        override fun newArray(size: Int): Array<BankNameResponse?> {
            return arrayOfNulls(size)
        }
    }
}
