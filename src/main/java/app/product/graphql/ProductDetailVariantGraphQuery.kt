/*
 * Describes one GraphQL query that fetches a single product variant by its numeric id, returning
 * its stock counts, prices, the order items that hold it in reserve and its latest stock moves.
 * Apollo sends document() and id(), writes appToken and variantId through serializeVariables(),
 * and reads the reply with the adapter from adapter() into the nested Data, ProductVariant,
 * ReservedOrderItem, Order, LatestStockMofe and Order1 classes. These classes mirror the query's
 * selection set, so a field added to the query string needs a matching property and adapter
 * change.
 */
package app.product.graphql

import app.graphql.adapter.ProductVariantQueryAdapter
import app.graphql.adapter.VariantInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Both properties are the query's variables and are sent as $appToken and $variantId. Because this
 * is a data class, two instances with the same token and id compare equal.
 */
data class ProductDetailVariantGraphQuery(val appToken: String, val variantId: Int) : Query<ProductDetailVariantGraphQuery.Data> {

    companion object {}

    /**
     * productVariant is nullable, so callers must handle a reply that carries no variant.
     */
    data class Data(val productVariant: ProductVariant?) : Query.Data

    override fun name(): String = "ProductDetailVariantGraphQuery"

    // Query document
    override fun document(): String =
        "query ProductDetailVariantGraphQuery(\$appToken: String!, \$variantId: Int!) { productVariant(id: \$variantId, token: \$appToken) { id name price code sku sold reserved available weight priceBeforeDiscount status cost profit actual reservedOrderItems { id quantity order { id no stage } } latestStockMoves { id note quantity quantityAbs price type createdAt order { id note no stage } } } }"

    // Operation id
    override fun id(): String =
        "f08e5407569ced721fcd997219c027491bd2b21f5d73baca547f6097130a0830"

    // Adapter that reads the response data
    override fun adapter(): Adapter<Data> =
        ProductVariantQueryAdapter.obj()

    /**
     * The root field is built with no selections, so it holds only the "data" name and the Query
     * type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    // Writes the variables of this query
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        VariantInputAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * id is the only non-null property. Every other field, including both lists and each of their
     * elements, may be null and must be checked before use.
     */
    data class ProductVariant(
        val id: String,
        val name: String?,
        val price: Double?,
        val code: String?,
        val sku: String?,
        val sold: Int?,
        val reserved: Int?,
        val available: Int?,
        val weight: Double?,
        val priceBeforeDiscount: Double?,
        val status: String?,
        val cost: Double?,
        val profit: Double?,
        val actual: Int?,
        val reservedOrderItems: List<ReservedOrderItem?>?,
        val latestStockMoves: List<LatestStockMofe?>?
    )

    data class ReservedOrderItem(val id: String, val quantity: Int, val order: Order?)

    data class Order(val id: String, val no: Int, val stage: String)

    /**
     * createdAt is typed Any?, so its runtime type depends on the adapter, and callers must check
     * it or cast it.
     */
    data class LatestStockMofe(
        val id: String,
        val note: String?,
        val quantity: Int?,
        val quantityAbs: Int?,
        val price: Double?,
        val type: String?,
        val createdAt: Any?,
        val order: Order1?
    )

    /**
     * Unlike Order, this type also carries a nullable note, which matches the extra field selected
     * under latestStockMoves.
     */
    data class Order1(val id: String, val note: String?, val no: Int, val stage: String)
}
