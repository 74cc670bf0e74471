/*
 * A user record that Gson parses from the keys id, name, email, fbid and lang, passed between
 * Android components as a Parcel. writeToParcel writes the id as a long and then the four strings
 * in declaration order. The Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.dralevia.page365.service.account.model.accountgson

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class UsersGson(
    @field:JsonKey("id")
    private val id: Long,
    @field:JsonKey("name")
    val name: String?,
    @field:JsonKey("email")
    private val email: String?,
    @field:JsonKey("fbid")
    private val fbid: String?,
    @field:JsonKey("lang")
    private val lang: String?

) : Parcelable {
    /**
     * readString can yield null, which fits the nullable string fields, while id is a non-null
     * Long restored with readLong.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(id)
            writeString(name)
            writeString(email)
            writeString(fbid)
            writeString(lang)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UsersGson> {
            override fun createFromParcel(parcel: Parcel): UsersGson {
                return UsersGson(parcel)
            }

            override fun newArray(size: Int): Array<UsersGson?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getEmail(): String? {
        return email
    }

    fun getLang(): String? {
        return lang
    }
}
