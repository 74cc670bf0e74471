/*
 * Defines a parcelable, searchable view model over a ProductGson.Product, plus a factory that
 * derives its display fields. Null text becomes an empty string, the image prefers the thumbnail
 * to the full image URL, and hasProduct is true only for a positive product id.
 */
package com.dralevia.page365.flow.generic.album.albumdetail.model

import android.os.Parcelable

import com.dralevia.page365.service.album.model.ProductGson

import search.Searchable
import app.ui.UrlHelper

interface AlbumDetailUiModel : Parcelable, Searchable {

    val data: ProductGson.Product

    val title: String

    val description: String

    val itemCode: String

    val price: Double

    val imageUrl: String?

    val photoId: Long

    val productId: Long

    val isEnabled: Boolean

    fun setEnabledWithProduct(newEnabled: Boolean)

    val hasProduct: Boolean

    companion object AlbumDetailUiModelFactory {
        fun create(data: ProductGson.Product): AlbumDetailUiModelImpl {
            val title = data.name ?: ""
            val description = data.detail ?: ""
            val code = data.itemCode ?: ""
            val price = data.price
            // Example: thumbnail "" and imageUrl "x" gives the normalized "x", while both null or
            // empty gives null.
            val imageUrl = if (!data.thumbnail.isNullOrEmpty()) {
                UrlHelper.normalizeUrl(data.thumbnail)
            } else {
                if (!data.imageUrl.isNullOrEmpty()) UrlHelper.normalizeUrl(data.imageUrl)
                else null
            }
            val photoId = data.photoId
            val productId = data.id.toLong()
            val isEnabled = data.isEnabled
            // An id of 0 or below still becomes productId, but hasProduct is false.
            val hasActualProduct = data.id.toLong() > 0
            return AlbumDetailUiModelImpl(data, title, description, code, price, imageUrl,
                photoId, productId, isEnabled, hasActualProduct)
        }
    }
}
