package app.product.graphql

import app.graphql.adapter.InputOnlyAdapter
import app.graphql.adapter.ProductsDataAdapter
import s5.a_2
import s5.d
import s5.f_2
import s5.o_2
import s5.q_2
import s5.s_2
import w5.g_2

/**
 * Each q_2 wraps an optional variable, so an omitted value and an explicit null can be sent
 * differently; appToken alone is required.
 */
data class ProductsGraphQuery(val appToken: String, val status: q_2<String?>, val searchQuery: q_2<String?>, val after: q_2<String?>, val scope: q_2<String?>, val orderBy: q_2<String?>) : s_2<ProductsGraphQuery.Data> {

    companion object

    data class Data(val products: Products?) : o_2.a_2

    override fun name(): String = "ProductsGraphQuery"

    // Query document
    override fun d(): String =
        "query ProductsGraphQuery(\$appToken: String!, \$status: String, \$searchQuery: String, \$after: String, \$scope: String, \$orderBy: String) { products(first: 30, token: \$appToken, status: \$status, search: \$searchQuery, after: \$after, scope: \$scope, orderBy: \$orderBy) { nodes { id name photo { thumbnail } stockable enabled available reserved parentSku } pageInfo { endCursor hasNextPage } } }"

    // Operation id
    override fun c(): String =
        "a2cb5c7dfa32d2ea30bd5c40dc8fc4bf55582f0f5289c0ea3364bdfd15b4614f"

    // Adapter that reads the response data
    override fun b(): a_2<Data> =
        ProductsDataAdapter.d()

    // Writes the variables of this query
    override fun a(writer: g_2, customScalarAdapters: f_2) =
        InputOnlyAdapter.write(writer, customScalarAdapters, this)

    /**
     * Pages hold at most 30 nodes, fixed in the query; pass pageInfo.endCursor as after to fetch
     * the next page while hasNextPage is true.
     */
    data class Products(val nodes: List<Node?>?, val pageInfo: PageInfo)

    data class Node(val id: String, val name: String?, val photo: Photo?, val stockable: Boolean?, val enabled: Boolean?, val available: Int?, val reserved: Int?, val parentSku: String?)

    data class Photo(val thumbnail: String)

    /**
     * endCursor is nullable, so an empty page can report no cursor even though hasNextPage is
     * always present.
     */
    data class PageInfo(val endCursor: String?, val hasNextPage: Boolean)
}
