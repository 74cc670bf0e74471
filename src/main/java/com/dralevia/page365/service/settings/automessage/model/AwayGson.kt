/*
 * Holds the away-reply settings that Gson reads from JSON: a vacation block and an AFK block, each
 * with public and private flags, a start and end kept as raw strings, and a message text. Every
 * field is a var with a default, and Gson fills it through the no-arg constructor, so any key
 * missing from the response leaves null or false.
 */
package com.dralevia.page365.service.settings.automessage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

class AwayGson() : Parcelable {

    @JsonKey("id")
    var id: Long? = null

    /**
     * Start and end stay as strings; nothing in this class parses or checks them as dates.
     */
    @JsonKey("vacation_start")
    var vacationStart: String? = null

    @JsonKey("vacation_end")
    var vacationEnd: String? = null

    @JsonKey("vacation_public_enabled")
    var vacationPublicEnabled: Boolean = false

    @JsonKey("vacation_private_enabled")
    var vacationPrivateEnabled: Boolean = false

    @JsonKey("afk_public_enabled")
    var afkPublicEnabled: Boolean = false

    @JsonKey("afk_private_enabled")
    var afkPrivateEnabled: Boolean = false

    @JsonKey("afk_public_privately")
    var afkPublicPrivately: Boolean = false

    @JsonKey("vacation_public_privately")
    var vacationPublicPrivately: Boolean = false

    /**
     * vacationEnabled and afkEnabled are separate keys from the public and private flags, and this
     * class does not link them.
     */
    @JsonKey("vacation_enabled")
    var vacationEnabled: Boolean = false

    @JsonKey("afk_enabled")
    var afkEnabled: Boolean = false

    @JsonKey("afk_start")
    var afkStart: String? = null

    @JsonKey("afk_end")
    var afkEnd: String? = null

    @JsonKey("vacation_message")
    var vacationMessage: String? = null

    @JsonKey("afk_message")
    var afkMessage: String? = null

    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No additional write operations required
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AwayGson> {
            override fun createFromParcel(source: Parcel) = AwayGson(source)

            override fun newArray(size: Int): Array<AwayGson?> = arrayOfNulls(size)
        }
    }
}
