/*
 * Carries a user_id for Gson JSON and passes it through a Parcel as a single string.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

data class AssignBillBody(

    @JsonKey("user_id")
    private val userId: String
) : Parcelable {

    /**
     * writeToParcel only ever writes the non-null userId, so a null read here throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AssignBillBody> {
        override fun createFromParcel(parcel: Parcel) = AssignBillBody(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AssignBillBody?>(size)
    }
}
