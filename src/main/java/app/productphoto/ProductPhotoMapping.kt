package app.productphoto

import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.data.ProductPhotoInfo
import app.product.graphql.ProductDetailGraphQuery

/**
 * Maps a product photo node to [ProductPhotoInfo].
 */
fun ProductDetailGraphQuery.PhotosProduct.toProductPhotoInfo(): ProductPhotoInfo =
    ProductPhotoInfo(
        photoId.toLong(),
        thumbnail,
        original,
        position,
    )
