/*
 * Writes the home overview query's token as its only input field. Reading is not supported:
 * fromJson always throws IllegalStateException.
 */
package app.graphql.adapter

import app.product.graphql.HomeOverviewQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter

object TokenInputAdapter : Adapter<HomeOverviewQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      HomeOverviewQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: HomeOverviewQuery
  ) {
    writer.name("token")
    // The token goes through the non-nullable StringAdapter, and there is no null branch here.
    StringAdapter.toJson(writer, customScalarAdapters, value.token)
  }
}
