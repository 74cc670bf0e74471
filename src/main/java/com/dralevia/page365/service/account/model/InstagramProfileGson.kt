/*
 * Parses the linked Instagram account with Gson and carries it through a Parcel. The nested
 * Account is not Parcelable itself, so the outer writeToParcel writes its fields inline and the
 * private constructor rebuilds them in the same order. Each nullable part gets an int flag before
 * it, so null survives the round trip.
 */
package com.dralevia.page365.service.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The Instagram business account linked to a page ("instagram" in the account, and the body of
 * settings/instagram_business_account.json).
 */
data class InstagramProfileGson(
    @field:JsonKey("account") val account: Account? = null,
    @field:JsonKey("auth_link") val authLink: String? = null
) : Parcelable {

    data class Account(
        @field:JsonKey("description") val description: String? = null,
        @field:JsonKey("enabled") val enabled: Boolean? = null,
        @field:JsonKey("profile_pic") val profilePic: String? = null,
        @field:JsonKey("username") val username: String? = null
    ) {
        // Only an explicitly enabled account counts as connected.
        fun isConnected() = enabled == true
    }

    // Read in the order writeToParcel writes: a flag for the account, its fields, then the link.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Account(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
        ),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 marks a missing account; 1 is followed by description, the enabled flag pair,
        // profilePic and username.
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(account.description)
            // enabled takes one int for null, or two for a value: a presence 1, then 1 for true or
            // 0 for false, so false writes 1, 0.
            if (account.enabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (account.enabled) 1 else 0)
            }
            parcel.writeString(account.profilePic)
            parcel.writeString(account.username)
        }
        // Written after the account block either way, so the reader always finds it last.
        parcel.writeString(authLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InstagramProfileGson> {
        override fun createFromParcel(parcel: Parcel): InstagramProfileGson = InstagramProfileGson(parcel)

        override fun newArray(size: Int): Array<InstagramProfileGson?> = arrayOfNulls(size)
    }
}
