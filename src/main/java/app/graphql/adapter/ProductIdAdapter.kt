/*
 * Reads and writes the defaultVariant object nested in a product, keeping only its required "id"
 * string. ProductDetailAdapter wraps it with obj and nullable, so this adapter only deals with the
 * object's fields.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductIdAdapter : Adapter<ProductDetailGraphQuery.DefaultVariant> {
  private val ROOT_FIELDS: List<String> = listOf("id")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductDetailGraphQuery.DefaultVariant {
    var id: String? = null

    while (true) {
      when (reader.selectName(ROOT_FIELDS)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A defaultVariant object without "id" makes id!! throw, which fails the surrounding product
    // parse.
    return ProductDetailGraphQuery.DefaultVariant(
      id = id!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailGraphQuery.DefaultVariant
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
