/*
 * Wraps a product under the JSON key product. It can only be built through Factory.create, which
 * runs the init step.
 */
package com.dralevia.page365.service.album.model

import com.google.gson.annotations.SerializedName as c_2

class ProductAlbumHolder private constructor(@c_2("product") private val product: ProductGson.Product?) {
  init {
    // Copies the product's price and weight onto its first variant.
    val nonEmptyVariants = product != null && product.variants != null && product.variants!!.isNotEmpty()
    // Nothing changes for a null product or for a null or empty variant list, and later variants
    // are never touched.
    if (nonEmptyVariants) {
      product!!.variants!![0].apply {
        setPriceBeforeDiscount(product.priceBeforeDiscount)
        setWeight(product.weight)
      }
    }
  }

  companion object Factory {
    fun create(product: ProductGson.Product?) = ProductAlbumHolder(product)
  }
}
