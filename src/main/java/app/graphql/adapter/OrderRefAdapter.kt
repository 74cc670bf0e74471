/*
 * Has the same shape as OrderAdapter but handles ProductDetailVariantGraphQuery.Order, which has
 * no note. fromJson maps indexes 0..2 of RESPONSE_FIELDS to id, no and stage, and toJson writes
 * those three names in that order. ReservedOrderItemAdapter reaches it through obj().nullable(),
 * so a JSON null order never enters fromJson.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Note: ProductDetailVariantGraphQuery.Order is used in ReservedOrderItem
object OrderRefAdapter : Adapter<ProductDetailVariantGraphQuery.Order> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductDetailVariantGraphQuery.Order {
        var id: String? = null
        var no: Int? = null
        var stage: String? = null

        while (true) {
            // Each index must match its name's position in RESPONSE_FIELDS. Inserting a name in
            // the list shifts every later branch onto the wrong field.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> no = IntAdapter.fromJson(reader, customScalarAdapters)
                2 -> stage = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // All three fields are required, so an order missing any of them fails here with
        // NullPointerException.
        return ProductDetailVariantGraphQuery.Order(
            id!!,
            no!!,
            stage!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductDetailVariantGraphQuery.Order) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("no")
        IntAdapter.toJson(writer, customScalarAdapters, value.no)
        writer.name("stage")
        StringAdapter.toJson(writer, customScalarAdapters, value.stage)
    }

    private val RESPONSE_FIELDS = listOf(
        "id",
        "no",
        "stage"
    )
}
