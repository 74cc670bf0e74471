/*
 * Maps one reserved order item of the variant detail: a required id and quantity, plus an optional
 * order read with OrderRefAdapter. ProductAdapter reaches it through obj().nullable().list(), so
 * each element arrives already opened as an object, and null entries in the list never reach
 * fromJson.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

// Note: ProductDetailVariantGraphQuery.ReservedOrderItem is used in Product
object ReservedOrderItemAdapter : Adapter<ProductDetailVariantGraphQuery.ReservedOrderItem> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductDetailVariantGraphQuery.ReservedOrderItem {
        var id: String? = null
        var quantity: Int? = null
        var order: ProductDetailVariantGraphQuery.Order? = null

        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> quantity = IntAdapter.fromJson(reader, customScalarAdapters)
                // obj() opens and closes the nested order object. nullable() turns a JSON null
                // into a null order instead of calling OrderRefAdapter.
                2 -> order = OrderRefAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // id and quantity must both have appeared, or !! throws NullPointerException; a missing
        // order is allowed. For example, {"id":"3","quantity":2,"order":null} yields
        // ReservedOrderItem("3", 2, null).
        return ProductDetailVariantGraphQuery.ReservedOrderItem(
            id!!,
            quantity!!,
            order
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductDetailVariantGraphQuery.ReservedOrderItem) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("quantity")
        IntAdapter.toJson(writer, customScalarAdapters, value.quantity)
        writer.name("order")
        // A null order is written as a JSON null, so the order key is always present.
        OrderRefAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.order)
    }

    private val RESPONSE_FIELDS = listOf(
        "id",
        "quantity",
        "order"
    )
}
