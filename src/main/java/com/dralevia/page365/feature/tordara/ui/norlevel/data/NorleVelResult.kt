/*
 * Carries an id, a required username and name, and an optional email and logo URL, with Parcelable
 * written by hand so it can be passed in Intents or Bundles.
 */
package com.dralevia.page365.feature.tordara.ui.norlevel.data

import android.os.Parcel
import android.os.Parcelable

data class NorleVelResult(
    val id: Long,
    val username: String,
    val name: String,
    val email: String?,
    val logoUrl: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Reads in createFromParcel must follow this exact order, or every later field is read
            // into the wrong slot.
            writeLong(id)
            writeString(username)
            writeString(name)
            writeString(email)
            writeString(logoUrl)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NorleVelResult> {

        override fun createFromParcel(source: Parcel) = NorleVelResult(
            id = source.readLong(),
            username = source.readString()!!,
            name = source.readString()!!,
            email = source.readString(),
            logoUrl = source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<NorleVelResult>(size)
    }
}
