/*
 * Converts one photo entry of a product's photosProducts list to and from
 * ProductDetailGraphQuery.PhotosProduct. All four fields are read with non-nullable adapters, and
 * toJson writes them in ROOT_FIELDS order.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductPhotoAdapter : Adapter<ProductDetailGraphQuery.PhotosProduct> {
  /**
   * The index of each name here is the branch number in fromJson's when.
   */
  private val ROOT_FIELDS: List<String> = listOf("thumbnail", "photoId", "position", "original")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductDetailGraphQuery.PhotosProduct {
    var thumbnail: String? = null
    var photoId: Int? = null
    var position: Int? = null
    var original: String? = null

    while (true) {
      when (reader.selectName(ROOT_FIELDS)) {
        0 -> thumbnail = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> photoId = IntAdapter.fromJson(reader, customScalarAdapters)
        2 -> position = IntAdapter.fromJson(reader, customScalarAdapters)
        3 -> original = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // All four fields are required: if any key is missing, its local stays null and !! throws, so
    // one incomplete photo fails the whole product. Example:
    // {"thumbnail":"t","photoId":7,"position":0} has no "original" and throws.
    return ProductDetailGraphQuery.PhotosProduct(
      thumbnail = thumbnail!!,
      photoId = photoId!!,
      position = position!!,
      original = original!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailGraphQuery.PhotosProduct
  ) {
    writer.name("thumbnail")
    StringAdapter.toJson(writer, customScalarAdapters, value.thumbnail)
    writer.name("photoId")
    IntAdapter.toJson(writer, customScalarAdapters, value.photoId)
    writer.name("position")
    IntAdapter.toJson(writer, customScalarAdapters, value.position)
    writer.name("original")
    StringAdapter.toJson(writer, customScalarAdapters, value.original)
  }
}
