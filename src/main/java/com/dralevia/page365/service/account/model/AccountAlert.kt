/*
 * Holds one server alert parsed by Gson and flattens it into a Parcel so it can pass between
 * components. The private constructor must read the fields in exactly the order writeToParcel
 * writes them, or every later field shifts.
 */
package com.dralevia.page365.service.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * One alert the server attaches to an account (for example a "disablefeaturealert" popup); the
 * app shows it and deletes it by id once the user has answered.
 */
data class AccountAlert(
    @field:JsonKey("id") val id: Long? = null,
    @field:JsonKey("type") val type: String? = null,
    @field:JsonKey("title") val title: String? = null,
    @field:JsonKey("message") val message: String? = null,
    @field:JsonKey("confirm_button") val confirmButton: String? = null,
    @field:JsonKey("external_link") val externalLink: String? = null
) : Parcelable {

    // Read in the order writeToParcel writes: flagged id, then the five strings.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Long can't go through writeLong, so an int flag comes first: a lone 0 for
        // null, or 1 followed by the value (id 42 writes 1 then 42).
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(confirmButton)
        parcel.writeString(externalLink)
    }

    override fun describeContents(): Int = 0

    /**
     * The Parcelable framework looks this object up by the name CREATOR; newArray returns an array
     * of the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<AccountAlert> {
        override fun createFromParcel(parcel: Parcel): AccountAlert = AccountAlert(parcel)

        override fun newArray(size: Int): Array<AccountAlert?> = arrayOfNulls(size)
    }
}
