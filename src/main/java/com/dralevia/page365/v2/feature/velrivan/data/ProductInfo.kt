/*
 * Holds a product's summary, including stock quantities that may be absent, and flattens it into a
 * Parcel. writeToParcel and createFromParcel must read and write the fields in the same order,
 * because the parcel stores only the values, one after another. Booleans are stored as ints, and
 * each nullable quantity is stored as a presence flag that may be followed by its value.
 */
package com.dralevia.page365.v2.feature.velrivan.data

import android.os.Parcel
import android.os.Parcelable

data class ProductInfo(
    val id: String, // 상품 ID...
    val name: String, // 상품명...
    val isStockable: Boolean,
    val isEnabled: Boolean,
    val imageUrl: String?, // 대표 이미지 URL...
    val readyForSaleQuantity: Int?,
    val reservedQuantity: Int?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // Stored as 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (isStockable) 1 else 0)
        dest.writeInt(if (isEnabled) 1 else 0)
        dest.writeString(imageUrl)
        // Nullable quantities are written as a presence flag followed by the value
        if (readyForSaleQuantity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(readyForSaleQuantity)
        }
        if (reservedQuantity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(reservedQuantity)
        }
    }

    class ProductInfoCreator : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(source: Parcel): ProductInfo {
            // Reads fields in write order. For example, readyForSaleQuantity 5 was written as 1
            // then 5, so the 1 lets the reader take 5 next. A null was written as a single 0, so
            // no value is read and the next int belongs to reservedQuantity.
            return ProductInfo(
                id = source.readString()!!,
                name = source.readString()!!,
                isStockable = (source.readInt() != 0),
                isEnabled = (source.readInt() != 0),
                imageUrl = source.readString(),
                readyForSaleQuantity = if (source.readInt() == 0) null else source.readInt(),
                reservedQuantity = if (source.readInt() == 0) null else source.readInt()
            )
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInfo> = ProductInfoCreator()
    }
}
