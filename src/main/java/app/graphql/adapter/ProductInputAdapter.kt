/*
 * Serializes the query's input values appToken and productId as two named JSON fields. It is
 * write-only: fromJson always throws IllegalStateException.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductInputAdapter : Adapter<ProductDetailGraphQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductDetailGraphQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailGraphQuery
  ) {
    writer.name("appToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.appToken)
    writer.name("productId")
    // Both values go through non-nullable adapters, and there is no null branch for either.
    IntAdapter.toJson(writer, customScalarAdapters, value.productId)
  }
}
