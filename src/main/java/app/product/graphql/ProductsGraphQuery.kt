/*
 * Describes a paged GraphQL products query that returns 30 nodes per request, filtered by an
 * optional status, search text, scope and ordering; searchQuery is sent as the search argument.
 * Apollo sends document() and id(), writes the variables through serializeVariables(), and parses
 * the reply with the adapter from adapter() into Data, Products, Node, Photo and PageInfo. Paging
 * works by cursor: a caller passes the previous page's pageInfo.endCursor as after to get the next
 * page, and keeps going while hasNextPage is true.
 */
package app.product.graphql

import app.graphql.adapter.InputOnlyAdapter
import app.graphql.adapter.ProductsDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Each Optional wraps an optional variable, so an omitted value and an explicit null can be sent
 * differently; appToken alone is required.
 */
data class ProductsGraphQuery(val appToken: String, val status: Optional<String?>, val searchQuery: Optional<String?>, val after: Optional<String?>, val scope: Optional<String?>, val orderBy: Optional<String?>) : Query<ProductsGraphQuery.Data> {

    companion object {}

    data class Data(val products: Products?) : Query.Data

    override fun name(): String = "ProductsGraphQuery"

    // Query document
    override fun document(): String =
        "query ProductsGraphQuery(\$appToken: String!, \$status: String, \$searchQuery: String, \$after: String, \$scope: String, \$orderBy: String) { products(first: 30, token: \$appToken, status: \$status, search: \$searchQuery, after: \$after, scope: \$scope, orderBy: \$orderBy) { nodes { id name photo { thumbnail } stockable enabled available reserved parentSku } pageInfo { endCursor hasNextPage } } }"

    // Operation id
    override fun id(): String =
        "a2cb5c7dfa32d2ea30bd5c40dc8fc4bf55582f0f5289c0ea3364bdfd15b4614f"

    // Adapter that reads the response data
    override fun adapter(): Adapter<Data> =
        ProductsDataAdapter.obj()

    /**
     * As in the variant query, the root field has no selections, only the "data" name and the
     * Query type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    // Writes the variables of this query
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputOnlyAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * pageInfo is non-null even where nodes, or single nodes, are null, so paging state can still
     * be read from a page with no usable nodes.
     */
    data class Products(val nodes: List<Node?>?, val pageInfo: PageInfo)

    /**
     * available and reserved are nullable, so a missing count must be handled apart from zero.
     */
    data class Node(val id: String, val name: String?, val photo: Photo?, val stockable: Boolean?, val enabled: Boolean?, val available: Int?, val reserved: Int?, val parentSku: String?)

    /**
     * Node.photo may be null, but once a photo is present its thumbnail is always non-null.
     */
    data class Photo(val thumbnail: String)

    /**
     * endCursor is nullable, while hasNextPage is not, so hasNextPage is the flag to check before
     * asking for another page.
     */
    data class PageInfo(val endCursor: String?, val hasNextPage: Boolean)
}
