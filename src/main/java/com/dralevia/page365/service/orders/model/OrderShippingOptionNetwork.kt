/*
 * Models a shipping option that Gson builds from JSON and that Android passes between components
 * as a Parcelable. Each nullable field goes into the parcel as an int presence flag of 1 or 0, and
 * the value follows only when the flag is 1. ParcelCreator reads the fields back in the same fixed
 * order, so writeToParcel and createFromParcel must always change together.
 */
package com.dralevia.page365.service.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class OrderShippingOptionNetwork(
    @c_2("cod") private val cod: Boolean?,
    @c_2("id") val id: Long,
    @c_2("name") val name: String?,
    @c_2("price") val price: Double?,
    @c_2("step_price") val stepPrice: Double?,
    @c_2("type") val type: ShippingRateType?,
    @c_2("requires_payment") val requiresPayment: Boolean?
) : Parcelable {
    /**
     * The result is true only when type is non-null and its isPage365ExpressType() returns true,
     * so a null type gives false.
     */
    val isPage365Express get() = type?.isPage365ExpressType() == true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A Boolean is written as flag 1 and then 1 or 0: false writes 1, 0, while null writes
            // only 0.
            cod?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeLong(id)
            // No flag is needed here because writeString stores null itself.
            writeString(name)
            price?.let {
                writeInt(1)
                writeDouble(it)
            } ?: writeInt(0)
            stepPrice?.let {
                writeInt(1)
                writeDouble(it)
            } ?: writeInt(0)
            type?.let {
                writeInt(1)
                // The enum is stored by its constant name and rebuilt with valueOf, which throws
                // if that name is not a ShippingRateType constant.
                writeString(it.name)
            } ?: writeInt(0)
            requiresPayment?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
    }

    class ParcelCreator : Parcelable.Creator<OrderShippingOptionNetwork> {
        override fun newArray(size: Int): Array<OrderShippingOptionNetwork?> = arrayOfNulls(size)

        /**
         * Kotlin evaluates arguments left to right, so each flag is read just before its value, in
         * the same order writeToParcel wrote them.
         */
        override fun createFromParcel(source: Parcel) =
            OrderShippingOptionNetwork(
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readLong(),
                source.readString(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else ShippingRateType.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else source.readInt() != 0
            )

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderShippingOptionNetwork> = ParcelCreator()
    }
}
