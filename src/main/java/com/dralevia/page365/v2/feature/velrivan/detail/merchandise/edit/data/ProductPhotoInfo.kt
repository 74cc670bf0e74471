/*
 * Holds one product photo (id, two nullable image URLs and a position) so it can be passed between
 * Android components as a Parcelable. Two instances are equal exactly when all four fields match,
 * and the hash code mixes the same four fields. The field order written in writeToParcel must
 * match the order read back in createFromParcel.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.data

import android.os.Parcel
import android.os.Parcelable

data class ProductPhotoInfo(val id: Long, val smallUrl: String?, val originalUrl: String?, val position: Int): Parcelable {

    companion object {

        class ParcelCreator: Parcelable.Creator<ProductPhotoInfo> {

            /**
             * Reads in the same order writeToParcel writes (long, string, string, int); reordering
             * either side would put values into the wrong fields.
             */
            override fun createFromParcel(src: Parcel) = ProductPhotoInfo(src.readLong(), src.readString(), src.readString(), src.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ProductPhotoInfo>(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<ProductPhotoInfo> = ParcelCreator()
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ProductPhotoInfo) {
            return false
        }

        if (id != other.id) {
            return false
        }

        if (smallUrl != other.smallUrl) {
            return false
        }

        if (originalUrl != other.originalUrl) {
            return false
        }

        if (position != other.position) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null URL contributes 0, which keeps the hash consistent with equals, where two nulls
        // compare equal.
        result = 31 * result + (smallUrl?.hashCode() ?: 0)
        result = 31 * result + (originalUrl?.hashCode() ?: 0)

        return 31 * result + position
    }

    override fun toString(): String = "ProductPhotoInfo(id=$id, small=$smallUrl, original=$originalUrl, position=$position)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(smallUrl)
            writeString(originalUrl)
            writeInt(position)
        }
    }
}
