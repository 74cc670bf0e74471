package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery

/**
 * Reads the root of the product detail response, holding one optional "product".
 */
object ProductQueryAdapter : s5.a_2<ProductDetailGraphQuery.ProductDetailData> {
  private val ROOT_FIELDS: List<String> = listOf("product")

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      ProductDetailGraphQuery.ProductDetailData {
    var product: ProductDetailGraphQuery.ProductDetailProduct? = null

    while (true) {
      // Unknown or finished fields return an index outside ROOT_FIELDS and stop the loop.
      when (reader.d1(ROOT_FIELDS)) {
        0 -> product = s5.b_2.b(s5.b_2.d(ProductDetailAdapter, false))
            .a(reader, customScalarAdapters)
        else -> break
      }
    }
    // product stays null when the response omits it or sends null.
    return ProductDetailGraphQuery.ProductDetailData(
      product = product
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailGraphQuery.ProductDetailData
  ) {
    writer.l1("product")
    s5.b_2.b(s5.b_2.d(ProductDetailAdapter, false)).b(writer, customScalarAdapters,
        value.product)
  }
}
