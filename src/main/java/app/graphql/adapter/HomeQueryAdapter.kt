/*
 * Turns the response's top-level object into HomeOverviewQuery.Data by reading its "home" field
 * with ShopStatsAdapter, and writes the same field back in toJson.
 */
package app.graphql.adapter

import app.product.graphql.HomeOverviewQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object HomeQueryAdapter : Adapter<HomeOverviewQuery.Data> {
  private val ROOT_FIELDS: List<String> = listOf("home")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      HomeOverviewQuery.Data {
    var home: HomeOverviewQuery.Home? = null

    while (true) {
      // selectName gives the matching index in ROOT_FIELDS, and any other result ends the loop, so
      // a missing "home" key leaves home null.
      when (reader.selectName(ROOT_FIELDS)) {
        0 -> home = ShopStatsAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return HomeOverviewQuery.Data(
      home = home
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: HomeOverviewQuery.Data
  ) {
    writer.name("home")
    // obj wraps the nested writer in the object's begin and end, and nullable writes a JSON null
    // when home is null.
    ShopStatsAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.home)
  }
}
