/*
 * Reads and writes the paging block of the products query: a nullable endCursor and a required
 * hasNextPage flag.
 */
package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoAdapter : Adapter<ProductsGraphQuery.PageInfo> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsGraphQuery.PageInfo {
        var endCursor: String? = null
        var hasNextPage: Boolean? = null

        // endCursor may be JSON null and then stays null. Index 1 is hasNextPage, and any other
        // selectName result ends the object.
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // hasNextPage!! throws when the flag never appeared. An object without it therefore fails
        // here instead of defaulting to false.
        return ProductsGraphQuery.PageInfo(endCursor, hasNextPage!!)
    }

    /**
     * Emits fields only. A null endCursor is written as a JSON null, not omitted.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsGraphQuery.PageInfo) {
        writer.name("endCursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
        writer.name("hasNextPage")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
    }

    private val RESPONSE_FIELDS = listOf("endCursor", "hasNextPage")
}
