package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery

/**
 * Reads a default variant, which carries only its id.
 */
object ProductIdAdapter : s5.a_2<ProductDetailGraphQuery.ProductDetailDefaultVariant> {
  private val ROOT_FIELDS: List<String> = listOf("id")

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      ProductDetailGraphQuery.ProductDetailDefaultVariant {
    var id: String? = null

    while (true) {
      when (reader.d1(ROOT_FIELDS)) {
        // The id adapter here is not wrapped as nullable, unlike most fields.
        0 -> id = s5.b_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // A variant without an id throws NullPointerException instead of being built.
    return ProductDetailGraphQuery.ProductDetailDefaultVariant(
      id = id!!
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailGraphQuery.ProductDetailDefaultVariant
  ) {
    writer.l1("id")
    s5.b_2.a.b(writer, customScalarAdapters, value.id)
  }
}
