package app.graphql.adapter

import app.product.graphql.HomeOverviewQuery

/**
 * Reads the shop's sale figures; both fields are required.
 */
object ShopStatsAdapter : s5.a_2<HomeOverviewQuery.HomeOverviewHome> {
  private val ROOT_FIELDS: List<String> = listOf("todaySale", "orderSaleCount")

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      HomeOverviewQuery.HomeOverviewHome {
    var todaySale: Double? = null
    var orderSaleCount: Int? = null

    while (true) {
      // Index 0 is "todaySale", index 1 is "orderSaleCount", matching ROOT_FIELDS order.
      when (reader.d1(ROOT_FIELDS)) {
        0 -> todaySale = s5.b_2.c.a(reader, customScalarAdapters)
        1 -> orderSaleCount = s5.b_2.b.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response missing either field throws NullPointerException here instead of producing
    // partial stats.
    return HomeOverviewQuery.HomeOverviewHome(
      todaySale = todaySale!!,
      orderSaleCount = orderSaleCount!!
    )
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: HomeOverviewQuery.HomeOverviewHome
  ) {
    writer.l1("todaySale")
    s5.b_2.c.b(writer, customScalarAdapters, value.todaySale)
    writer.l1("orderSaleCount")
    s5.b_2.b.b(writer, customScalarAdapters, value.orderSaleCount)
  }
}
