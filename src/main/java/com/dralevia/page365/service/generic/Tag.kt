/*
 * Holds a tag record that Gson fills from JSON keys such as account_id and that Android can pass
 * between components as a Parcelable. The parcel constructor and writeToParcel must handle the six
 * fields in the same order, and the CREATOR companion unparcels through that constructor.
 */
package com.dralevia.page365.service.generic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class Tag(

    @JsonKey("id")
    val id: Long? = null,

    @JsonKey("account_id")
    private val accountId: Long? = null,

    @JsonKey("color")
    val color: String? = null,

    @JsonKey("name")
    val name: String? = null,

    @JsonKey("border_color")
    private val borderColor: String? = null,

    @JsonKey("customer_count")
    val customerCount: Long? = null
) : Parcelable {

    /**
     * Each nullable Long is preceded by an Int flag, where 0 means null with nothing after it and
     * anything else means a Long follows. Strings need no flag because readString can return null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(id) }
        if (accountId == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(accountId) }
        parcel.writeString(color)
        parcel.writeString(name)
        parcel.writeString(borderColor)
        if (customerCount == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(customerCount) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel) = Tag(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Tag?>(size)
    }
}
