/*
 * Converts one entry of a product's variants list to and from ProductDetailGraphQuery.Variant.
 * fromJson collects the seven keys named in ROOT_FIELDS, choosing the local by the index
 * selectName returns. Only id is required; the rest may be absent or null. toJson writes every key
 * in that same order, nulls included.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VariantAdapter : Adapter<ProductDetailGraphQuery.Variant> {
  /**
   * Each name's position is the index handled in fromJson's when. Reordering this list without
   * reordering the branches stores values in the wrong locals.
   */
  private val ROOT_FIELDS: List<String> = listOf(
          "id", "name", "reserved", "available", "status", "code", "sku"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductDetailGraphQuery.Variant {
    var id: String? = null
    var name: String? = null
    var reserved: Int? = null
    var available: Int? = null
    var status: String? = null
    var code: String? = null
    var sku: String? = null

    while (true) {
      when (reader.selectName(ROOT_FIELDS)) {
        // Example: {"id":"v1","sku":"A-1"} yields index 0, then 6, and then ends the loop. That
        // gives Variant(id = "v1", sku = "A-1") with the other five fields null.
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> reserved = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        3 -> available = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        4 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> code = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 -> sku = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // id!! throws NullPointerException for a variant without "id", which fails the whole list and
    // so the product containing it.
    return ProductDetailGraphQuery.Variant(
      id = id!!,
      name = name,
      reserved = reserved,
      available = available,
      status = status,
      code = code,
      sku = sku
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailGraphQuery.Variant
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("reserved")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.reserved)
    writer.name("available")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.available)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    writer.name("code")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("sku")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.sku)
  }
}
