/*
 * Maps the product detail response's top-level object to ProductDetailGraphQuery.Data through its
 * single "product" field. In both directions it hands the nested object to ProductDetailAdapter.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductQueryAdapter : Adapter<ProductDetailGraphQuery.Data> {
  private val ROOT_FIELDS: List<String> = listOf("product")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductDetailGraphQuery.Data {
    var product: ProductDetailGraphQuery.Product? = null

    while (true) {
      when (reader.selectName(ROOT_FIELDS)) {
        // nullable lets a JSON null product pass through, and an absent "product" key also leaves
        // it null. In both cases Data holds null instead of failing.
        0 -> product = ProductDetailAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ProductDetailGraphQuery.Data(
      product = product
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailGraphQuery.Data
  ) {
    writer.name("product")
    ProductDetailAdapter.obj(false).nullable().toJson(writer, customScalarAdapters,
        value.product)
  }
}
