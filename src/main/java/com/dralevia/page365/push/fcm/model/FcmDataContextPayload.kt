/*
 * Holds the parsed "context" object of a push (id, type and the "account" key mapped to pageId)
 * and makes it Parcelable by hand. The nullable Long id is written after an int flag, and
 * createFromParcel must read fields in exactly the order writeToParcel wrote them.
 */
package com.dralevia.page365.push.fcm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FcmDataContextPayload(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("account") val pageId: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // A Parcel can't hold a null Long, so a flag marks presence: id 42 writes 1 then 42,
            // and a null id writes only 0.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }

            writeString(type)
            writeString(pageId)
        }
    }

    object ContextPayloadCreator :
        Parcelable.Creator<FcmDataContextPayload> {
        override fun createFromParcel(parcel: Parcel): FcmDataContextPayload {
            return with(parcel) {
                // Reads in written order, flag, optional long, type, pageId; the long is read only
                // when the flag is not 0.
                FcmDataContextPayload(
                    id = if (readInt() == 0) null else readLong(),
                    type = readString(),
                    pageId = readString())
            }
        }

        override fun newArray(size: Int): Array<FcmDataContextPayload?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FcmDataContextPayload> =
            ContextPayloadCreator
    }
}
