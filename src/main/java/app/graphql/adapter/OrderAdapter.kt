/*
 * Converts one order object of the product-detail variant query between JSON and
 * ProductDetailVariantGraphQuery.Order1. It reads fields by their position in RESPONSE_FIELDS and
 * writes them back in a fixed order. fromJson fills one local per field and then builds the
 * object. toJson emits name/value pairs only, so the caller (here StockMoveAdapter through obj())
 * opens and closes the surrounding JSON object.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Note: Order is used in StockMove
object OrderAdapter : Adapter<ProductDetailVariantGraphQuery.Order1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductDetailVariantGraphQuery.Order1 {
        var id: String? = null
        var note: String? = null
        var no: Int? = null
        var stage: String? = null

        // The loop ends at the first selectName result outside 0..3. A name seen twice keeps its
        // last value, because each branch simply reassigns the local.
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> note = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> no = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> stage = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // id, no and stage are required: if any of them never appeared, its !! throws
        // NullPointerException. note may stay null.
        return ProductDetailVariantGraphQuery.Order1(
            id!!,
            note,
            no!!,
            stage!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductDetailVariantGraphQuery.Order1) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("note")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.note)
        writer.name("no")
        IntAdapter.toJson(writer, customScalarAdapters, value.no)
        writer.name("stage")
        StringAdapter.toJson(writer, customScalarAdapters, value.stage)
    }

    private val RESPONSE_FIELDS = listOf(
        "id",
        "note",
        "no",
        "stage"
    )
}
