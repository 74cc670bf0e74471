package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery

/**
 * Reads the root of the variant detail response, holding one optional "productVariant".
 */
object ProductVariantQueryAdapter : s5.a_2<ProductDetailVariantGraphQuery.ProductDetailData> {
  private val ROOT_FIELDS: List<String> = listOf("productVariant")

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
          ProductDetailVariantGraphQuery.ProductDetailData {
    var productVariant: ProductDetailVariantGraphQuery.ProductVariant2? = null

    while (true) {
      when (reader.d1(ROOT_FIELDS)) {
        // ProductAdapter is wrapped as nullable, so an absent or null variant leaves
        // productVariant null.
        0 -> productVariant = s5.b_2.b(s5.b_2.d(ProductAdapter, false))
            .a(reader, customScalarAdapters)
        else -> break
      }
    }
    return ProductDetailVariantGraphQuery.ProductDetailData(
      productVariant = productVariant
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailVariantGraphQuery.ProductDetailData
  ) {
    writer.l1("productVariant")
    // Writing uses the same nullable wrapping, so a null productVariant is written as null.
    s5.b_2.b(s5.b_2.d(ProductAdapter, false)).b(writer, customScalarAdapters, value.productVariant)
  }
}
