package app.graphql.adapter

import app.product.graphql.HomeOverviewQuery

/**
 * Reads and writes the root of the home overview response, whose only field is "home".
 */
object HomeQueryAdapter : s5.a_2<HomeOverviewQuery.HomeOverviewData> {
  private val ROOT_FIELDS: List<String> = listOf("home")

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      HomeOverviewQuery.HomeOverviewData {
    var home: HomeOverviewQuery.HomeOverviewHome? = null

    while (true) {
      // Field indexes follow ROOT_FIELDS order; any other result ends the object.
      when (reader.d1(ROOT_FIELDS)) {
        // home may be null, and stays null when the field is absent.
        0 -> home = s5.b_2.b(s5.b_2.d(ShopStatsAdapter, false)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return HomeOverviewQuery.HomeOverviewData(
      home = home
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: HomeOverviewQuery.HomeOverviewData
  ) {
    writer.l1("home")
    // The nullable wrapper lets a null home be written as well as read.
    s5.b_2.b(s5.b_2.d(ShopStatsAdapter, false)).b(writer, customScalarAdapters, value.home)
  }
}
