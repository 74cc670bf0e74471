/*
 * Serializes the ProductsGraphQuery variables into JSON for Apollo. It cannot read them back,
 * because they are only ever sent.
 */
package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.optional

public object InputOnlyAdapter : Adapter<ProductsGraphQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductsGraphQuery {
    // Always throws IllegalStateException, because these variables never appear in a response.
    error("Input type used in output position")
  }

  /**
   * Writes only name/value pairs, so the writer must already be inside a JSON object. appToken is
   * always written. Each optional field is written only when it is Optional.Present, so Absent
   * leaves the key out. Present(null) writes an explicit null.
   */
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProductsGraphQuery,
  ) {
    writer.name("appToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.appToken)
    // Skipping the key for Absent lets the server tell "not set" apart from "set to null".
    if (value.status is Optional.Present) {
      writer.name("status")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.status)
    }
    if (value.searchQuery is Optional.Present) {
      writer.name("searchQuery")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.searchQuery)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.after)
    }
    if (value.scope is Optional.Present) {
      writer.name("scope")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.scope)
    }
    if (value.orderBy is Optional.Present) {
      writer.name("orderBy")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.orderBy)
    }
  }
}
