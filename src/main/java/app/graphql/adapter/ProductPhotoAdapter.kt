package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery

/**
 * Reads one product photo; all four fields are required.
 */
object ProductPhotoAdapter : s5.a_2<ProductDetailGraphQuery.ProductDetailPhotosProduct> {
  private val ROOT_FIELDS: List<String> = listOf("thumbnail", "photoId", "position", "original")

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      ProductDetailGraphQuery.ProductDetailPhotosProduct {
    var thumbnail: String? = null
    var photoId: Int? = null
    var position: Int? = null
    var original: String? = null

    while (true) {
      // Indexes 0–3 map to thumbnail, photoId, position and original in ROOT_FIELDS order;
      // reordering the list breaks this.
      when (reader.d1(ROOT_FIELDS)) {
        0 -> thumbnail = s5.b_2.a.a(reader, customScalarAdapters)
        1 -> photoId = s5.b_2.b.a(reader, customScalarAdapters)
        2 -> position = s5.b_2.b.a(reader, customScalarAdapters)
        3 -> original = s5.b_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any missing field throws NullPointerException, so one incomplete photo fails the whole
    // product read.
    return ProductDetailGraphQuery.ProductDetailPhotosProduct(
      thumbnail = thumbnail!!,
      photoId = photoId!!,
      position = position!!,
      original = original!!
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailGraphQuery.ProductDetailPhotosProduct
  ) {
    writer.l1("thumbnail")
    s5.b_2.a.b(writer, customScalarAdapters, value.thumbnail)
    writer.l1("photoId")
    s5.b_2.b.b(writer, customScalarAdapters, value.photoId)
    writer.l1("position")
    s5.b_2.b.b(writer, customScalarAdapters, value.position)
    writer.l1("original")
    s5.b_2.a.b(writer, customScalarAdapters, value.original)
  }
}
