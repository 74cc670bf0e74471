/*
 * Carries an optional enabled flag, a key, a message and a list of parameter strings that Gson
 * reads from JSON, and writes them to a Parcel and back. The constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.dralevia.page365.service.settings.setting.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class KeywordMessageStageNetwork(
    @c_2("enabled")
    val enabled: Boolean? = null,
    @c_2("key")
    val key: String? = null,
    @c_2("message")
    val message: String? = null,
    @c_2("parameters")
    val parameters: List<String>? = null
) : Parcelable {
    /**
     * The first readInt is the presence marker, and only when it is nonzero is a second int read
     * and turned into the flag. So a parcel holding 1 then 0 yields false, and a single 0 yields
     * null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null value, 1 a present one
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
        parcel.writeString(key)
        parcel.writeString(message)
        // This pairs with createStringArrayList in the constructor, and a null list comes back as
        // null.
        parcel.writeStringList(parameters)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeywordMessageStageNetwork> {
        override fun createFromParcel(parcel: Parcel): KeywordMessageStageNetwork {
            return KeywordMessageStageNetwork(parcel)
        }

        override fun newArray(size: Int): Array<KeywordMessageStageNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
