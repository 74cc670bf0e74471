/*
 * Describes one chat attachment with its url, small variant and erased flag, plus a local id that
 * defaults to a fresh random UUID, so each instance built without an id gets its own. The four
 * fields are written to a Parcel and read back in the same order, which keeps the id across a
 * round trip.
 */
package com.dralevia.page365.service.chat.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class Attachment(
    @SerializedName("url") val url: String? = null,
    @SerializedName("small") private val small: String? = null,
    @SerializedName("erased") val isErase: Boolean = false,
    private val id: String = UUID.randomUUID().toString()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(`in`: Parcel): Attachment {
                return Attachment(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0,
                    `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(small)
        dest.writeInt(if (isErase) 1 else 0)
        dest.writeString(id)
    }

}
