package app.graphql.adapter

import app.product.graphql.HomeOverviewQuery

/**
 * Only writes the query's variables; it can never be used to read a response.
 */
object TokenInputAdapter : s5.a_2<HomeOverviewQuery> {
  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      HomeOverviewQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: HomeOverviewQuery
  ) {
    // Sends the token variable under the name "token".
    writer.l1("token")
    s5.b_2.a.b(writer, customScalarAdapters, value.token)
  }
}
