/*
 * Holds a push data message's title, message and context, where context arrives as a JSON string
 * because FCM data values are strings. parseContext turns that string into FcmDataContextPayload
 * on demand. The class is Parcelable by hand so the payload can travel in intents, with fields
 * read back in the order they were written.
 */
package com.dralevia.page365.push.fcm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class FcmDataPayload(
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("context") val contextString: String? = null,
) : Parcelable {

    fun parseContext(): FcmDataContextPayload? {
        // Returns null when context is absent or isn't valid JSON for FcmDataContextPayload,
        // because runCatching swallows the Gson exception instead of throwing to the caller.
        return contextString?.let { runCatching { Gson().fromJson(it, FcmDataContextPayload::class.java) }.getOrNull() }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // This order, title, message, contextString, must match
            // PayloadCreator.createFromParcel or the fields come back swapped.
            writeString(title)
            writeString(message)
            writeString(contextString)
        }
    }

    object PayloadCreator : Parcelable.Creator<FcmDataPayload> {
        override fun createFromParcel(parcel: Parcel): FcmDataPayload {
            return with(parcel) {
                FcmDataPayload(
                    title = readString(),
                    message = readString(),
                    contextString = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<FcmDataPayload?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField publishes CREATOR as the static field Android's Parcelable machinery reads.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FcmDataPayload> = PayloadCreator
    }
}
