package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery

/**
 * Only writes the product detail variables; reading always throws.
 */
object ProductInputAdapter : s5.a_2<ProductDetailGraphQuery> {
  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      ProductDetailGraphQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailGraphQuery
  ) {
    // appToken is written with the non-null string adapter, productId with the int adapter.
    writer.l1("appToken")
    s5.b_2.a.b(writer, customScalarAdapters, value.appToken)
    writer.l1("productId")
    s5.b_2.b.b(writer, customScalarAdapters, value.productId)
  }
}
