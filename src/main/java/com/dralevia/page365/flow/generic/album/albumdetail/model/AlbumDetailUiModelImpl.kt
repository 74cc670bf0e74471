/*
 * Implements AlbumDetailUiModel as a data class holding the factory's derived fields beside the
 * source product. isEnabled is the only mutable field, and setEnabledWithProduct copies the new
 * value into the wrapped product. searchText gives one lowercase string for matching, and booleans
 * cross the parcel as ints.
 */
package com.dralevia.page365.flow.generic.album.albumdetail.model

import android.os.Parcel
import android.os.Parcelable

import com.dralevia.page365.service.album.model.ProductGson

data class AlbumDetailUiModelImpl(
    override val data: ProductGson.Product,
    override val title: String,
    override val description: String,
    override val itemCode: String,
    override val price: Double,
    override val imageUrl: String?,
    override val photoId: Long,
    override val productId: Long,
    override var isEnabled: Boolean,
    override val hasProduct: Boolean
) : AlbumDetailUiModel {

    override fun setEnabledWithProduct(newEnabled: Boolean) {
        this.isEnabled = newEnabled
        // The product is shared by reference, so anyone else holding it sees this change.
        this.data.isEnabled = newEnabled
    }

    // Joins the trimmed, lowercased fields with single spaces.
    override fun searchText(): String {
        // Example: title " Red Mug ", an empty description, code "A1" and price 12.5 give "red mug
        // a1 12.5", with a double space where the empty field sits.
        return "${title.lowercase().trim { it <= ' ' }} ${description.lowercase().trim { it <= ' ' }}" +
            " ${itemCode.lowercase().trim { it <= ' ' }} ${price.toString().lowercase().trim { it <= ' ' }}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // createFromParcel reads the product first, using this class's class loader to find
            // ProductGson.Product.
            writeParcelable(data, flags)
            writeString(title)
            writeString(description)
            writeString(itemCode)
            writeDouble(price)
            writeString(imageUrl)
            writeLong(photoId)
            writeLong(productId)
            // Reading treats any nonzero int as true.
            writeInt(if (isEnabled) 1 else 0)
            writeInt(if (hasProduct) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AlbumDetailUiModelImpl> {

        override fun createFromParcel(source: Parcel) = AlbumDetailUiModelImpl(
            data = source.readParcelable<ProductGson.Product>(AlbumDetailUiModelImpl::class.java.classLoader)!!,
            title = source.readString()!!,
            description = source.readString()!!,
            itemCode = source.readString()!!,
            price = source.readDouble(),
            imageUrl = source.readString(),
            photoId = source.readLong(),
            productId = source.readLong(),
            isEnabled = source.readInt() != 0,
            hasProduct = source.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<AlbumDetailUiModelImpl>(size)
    }
}
