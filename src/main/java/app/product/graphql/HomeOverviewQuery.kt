/*
 * Defines an Apollo GraphQL query that fetches a home summary of today's sale total and order sale
 * count for a token. TokenInputAdapter writes the token variable, and HomeQueryAdapter parses the
 * response into Data and Home.
 */
package app.product.graphql

import app.graphql.adapter.HomeQueryAdapter
import app.graphql.adapter.TokenInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

data class HomeOverviewQuery(
    val token: String,
) : Query<HomeOverviewQuery.Data> {
    /**
     * Operation id; keep it in step with document() if the query text changes.
     */
    override fun id(): String = "5c1ba2232ebb748b7a4cb751cf16e91c569ab1117f1ec209fc48758f7e4aa9ba"
    override fun document(): String =
        "query HomeOverviewQuery(\$token: String!) { home(token: \$token) { todaySale orderSaleCount } }"
    override fun name(): String = "HomeOverviewQuery"
    override fun adapter(): Adapter<Data> = HomeQueryAdapter.obj()
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        TokenInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * home is nullable, so callers must handle a response with no home object.
     */
    data class Data(val home: Home?) : Query.Data
    data class Home(val todaySale: Double, val orderSaleCount: Int)

    /**
     * Empty companion object lets other code attach extensions to HomeOverviewQuery.Companion.
     */
    companion object
}
