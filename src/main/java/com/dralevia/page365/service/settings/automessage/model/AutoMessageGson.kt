/*
 * Maps the auto-message settings JSON: Gson fills the wrapper's auto_messages array with
 * AutoMessage entries, each holding an id, key, message text, string parameters and an enabled
 * flag. AutoMessage writes itself to a Parcel field by field, and its CREATOR reads the fields
 * back in that same order, using an int flag before the id to carry null.
 */
package com.dralevia.page365.service.settings.automessage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

class AutoMessageGson() : Parcelable {

    /**
     * Starts as an empty list, so a response without auto_messages leaves an empty list rather
     * than null.
     */
    @JsonKey("auto_messages")
    val autoMessages = ArrayList<AutoMessage>()

    constructor(source: Parcel) : this()

    data class AutoMessage(
        @JsonKey("id")
        val id: Long? = null,
        @JsonKey("key")
        val key: String? = null,
        @JsonKey("message")
        val message: String? = null,
        @JsonKey("parameters")
        val parameters: ArrayList<String>? = ArrayList(),
        @JsonKey("enabled")
        val isEnabled: Boolean = false
    ) : Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        // Fields go out in the order createFromParcel reads them; id takes a presence int and
        // then, only when present, a long, so id 7 writes [1, 7] and a null id writes [0].
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Write id
            if (id == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(id)
            }

            // Write key
            out.writeString(key)

            // Write message
            out.writeString(message)

            // Write parameters
            out.writeStringList(parameters)

            // Write isEnabled
            out.writeInt(if (isEnabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AutoMessage> = AutoMessageCreator()

            private class AutoMessageCreator : Parcelable.Creator<AutoMessage> {
                override fun createFromParcel(parcel: Parcel): AutoMessage {
                    // Kotlin evaluates named arguments in the order they are written, so the reads
                    // run id, key, message, parameters, isEnabled, matching writeToParcel; moving
                    // one would shift every later field.
                    return AutoMessage(
                        id = if (parcel.readInt() == 0) null else parcel.readLong(),
                        key = parcel.readString(),
                        message = parcel.readString(),
                        parameters = parcel.createStringArrayList(),
                        isEnabled = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<AutoMessage?> = arrayOfNulls(size)
            }
        }

        override fun toString(): String {
            return "AutoMessage(id=$id, key=$key, message=$message, parameters=$parameters, isEnabled=$isEnabled)"
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No additional write operations required
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AutoMessageGson> {
            override fun createFromParcel(source: Parcel) = AutoMessageGson(source)

            override fun newArray(size: Int): Array<AutoMessageGson?> = arrayOfNulls(size)
        }
    }
}
