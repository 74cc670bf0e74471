/*
 * Product category that Gson can read from JSON, with thumbnailUrl taken from the "thumbnail" key,
 * and that can be passed between Android components as a Parcelable.
 */
package com.dralevia.page365.flow.storefront.importproduct.selectproductcategory

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

class ProductCategoryModel(val id: Long, val name: String, @field:JsonKey("thumbnail") private var thumbnailUrl: String?) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * Writes id, name, then thumbnail; createFromParcel must read them back in this same order.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeLong(id)
    writeString(name)
    writeString(thumbnailUrl)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProductCategoryModel> = object : Parcelable.Creator<ProductCategoryModel> {
      // A null name read from the parcel throws here because of the non-null assertion.
      override fun createFromParcel(source: Parcel) = ProductCategoryModel(source.readLong(), source.readString()!!, source.readString())
      override fun newArray(size: Int) = arrayOfNulls<ProductCategoryModel>(size)
    }

  }
}
