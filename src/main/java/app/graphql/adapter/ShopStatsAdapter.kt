/*
 * Converts the "home" object of the home overview response, holding todaySale and orderSaleCount,
 * to and from HomeOverviewQuery.Home. HomeQueryAdapter calls it for that nested field.
 */
package app.graphql.adapter

import app.product.graphql.HomeOverviewQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter

object ShopStatsAdapter : Adapter<HomeOverviewQuery.Home> {
  private val ROOT_FIELDS: List<String> = listOf("todaySale", "orderSaleCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      HomeOverviewQuery.Home {
    var todaySale: Double? = null
    var orderSaleCount: Int? = null

    while (true) {
      when (reader.selectName(ROOT_FIELDS)) {
        // This number is read with the non-null DoubleAdapter, unlike the nullable adapters used
        // for most product fields.
        0 -> todaySale = DoubleAdapter.fromJson(reader, customScalarAdapters)
        1 -> orderSaleCount = IntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both values are required. {"todaySale":150.5,"orderSaleCount":3} gives Home(150.5, 3), while
    // an object missing either key makes !! throw.
    return HomeOverviewQuery.Home(
      todaySale = todaySale!!,
      orderSaleCount = orderSaleCount!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: HomeOverviewQuery.Home
  ) {
    writer.name("todaySale")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.todaySale)
    writer.name("orderSaleCount")
    IntAdapter.toJson(writer, customScalarAdapters, value.orderSaleCount)
  }
}
