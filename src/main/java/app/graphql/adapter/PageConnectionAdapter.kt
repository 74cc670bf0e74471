/*
 * Turns the products connection JSON into ProductsGraphQuery.Products and writes it back out.
 * fromJson reads fields by their index in RESPONSE_NAMES, decoding nodes through VariantAdapter2
 * and pageInfo through PageInfoAdapter.
 */
package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object PageConnectionAdapter : Adapter<ProductsGraphQuery.Products> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductsGraphQuery.Products {
    var _nodes: List<ProductsGraphQuery.Node?>? = null
    var pageInfo: ProductsGraphQuery.PageInfo? = null
    // Reads one field per pass. It stops at any index other than 0 or 1, so the when branches must
    // match the order of RESPONSE_NAMES.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Both the list and each node in it may be null.
        0 -> _nodes = VariantAdapter2.obj().nullable().list().nullable()
            .fromJson(reader, customScalarAdapters)
        1 -> pageInfo = PageInfoAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ProductsGraphQuery.Products(
      nodes = _nodes,
      pageInfo = pageInfo!!
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProductsGraphQuery.Products,
  ) {
    writer.name("nodes")
    VariantAdapter2.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
    writer.name("pageInfo")
    PageInfoAdapter.obj().toJson(writer, customScalarAdapters, value.pageInfo)
  }

  /**
   * Index 0 is "nodes" and index 1 is "pageInfo".
   */
  private val RESPONSE_NAMES: List<String> = listOf("nodes", "pageInfo")
}
