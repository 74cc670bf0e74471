/*
 * Holds one courier choice as an immutable value that can travel through a Parcel and be compared
 * in RecyclerView list diffs. The Parcel constructor rebuilds an instance in the same field order
 * that writeToParcel writes. CREATOR connects that constructor to the framework, and the companion
 * also exposes one shared DiffUtil callback.
 */
package com.dralevia.page365.flow.storefront.shipment.courier.data

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import java.math.BigDecimal

data class CourierProfileInfo(
    val id: Long,
    val name: String,
    val price: BigDecimal,
    val stepPrice: BigDecimal?,
    val type: String,
    val isCodAvailable: Boolean,
    val imageUrl: String?
) : Parcelable {

    /**
     * Reads must follow writeToParcel field for field, because reordering either side shifts every
     * later value. Non-null fields are forced with !! or a cast, so a parcel that holds null in
     * one of those slots throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal?,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeSerializable(price)
        parcel.writeSerializable(stepPrice)
        parcel.writeString(type)
        // The Boolean travels as an Int: true is written as 1 and false as 0. On reading, any
        // nonzero value becomes true.
        parcel.writeInt(if (isCodAvailable) 1 else 0)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourierProfileInfo> =
            object : Parcelable.Creator<CourierProfileInfo> {
                override fun createFromParcel(parcel: Parcel): CourierProfileInfo {
                    return CourierProfileInfo(parcel)
                }

                override fun newArray(size: Int): Array<CourierProfileInfo?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Rows match by id alone. Contents are compared with data-class equality over all seven
         * fields, so a price change on id 5 redraws that row instead of replacing it.
         */
        private val ITEM_CALLBACK: DiffUtil.ItemCallback<CourierProfileInfo> =
            object : DiffUtil.ItemCallback<CourierProfileInfo>() {
                override fun areItemsTheSame(
                    oldItem: CourierProfileInfo,
                    newItem: CourierProfileInfo
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: CourierProfileInfo,
                    newItem: CourierProfileInfo
                ): Boolean {
                    return oldItem == newItem
                }
            }

        val itemCallback: DiffUtil.ItemCallback<CourierProfileInfo> get() = ITEM_CALLBACK

    }
}
