package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery

/**
 * Reads one product variant; only id is required.
 */
object VariantAdapter : s5.a_2<ProductDetailGraphQuery.ProductDetailVariant> {
  /**
   * Branch indexes below depend on this exact order.
   */
  private val ROOT_FIELDS: List<String> = listOf(
          "id", "name", "reserved", "available", "status", "code", "sku"
  )

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      ProductDetailGraphQuery.ProductDetailVariant {
    var id: String? = null
    var name: String? = null
    var reserved: Int? = null
    var available: Int? = null
    var status: String? = null
    var code: String? = null
    var sku: String? = null

    while (true) {
      when (reader.d1(ROOT_FIELDS)) {
        // Index 0 is id and uses the non-null adapter; the others accept null.
        0 -> id = s5.b_2.a.a(reader, customScalarAdapters)
        1 -> name = s5.b_2.i.a(reader, customScalarAdapters)
        2 -> reserved = s5.b_2.k.a(reader, customScalarAdapters)
        3 -> available = s5.b_2.k.a(reader, customScalarAdapters)
        4 -> status = s5.b_2.i.a(reader, customScalarAdapters)
        5 -> code = s5.b_2.i.a(reader, customScalarAdapters)
        6 -> sku = s5.b_2.i.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // A variant without an id throws NullPointerException; other fields stay null when absent.
    return ProductDetailGraphQuery.ProductDetailVariant(
      id = id!!,
      name = name,
      reserved = reserved,
      available = available,
      status = status,
      code = code,
      sku = sku
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailGraphQuery.ProductDetailVariant
  ) {
    writer.l1("id")
    s5.b_2.a.b(writer, customScalarAdapters, value.id)
    writer.l1("name")
    s5.b_2.i.b(writer, customScalarAdapters, value.name)
    writer.l1("reserved")
    s5.b_2.k.b(writer, customScalarAdapters, value.reserved)
    writer.l1("available")
    s5.b_2.k.b(writer, customScalarAdapters, value.available)
    writer.l1("status")
    s5.b_2.i.b(writer, customScalarAdapters, value.status)
    writer.l1("code")
    s5.b_2.i.b(writer, customScalarAdapters, value.code)
    writer.l1("sku")
    s5.b_2.i.b(writer, customScalarAdapters, value.sku)
  }
}
