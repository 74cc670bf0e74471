/*
 * Maps one entry of a variant's latest stock moves to
 * ProductDetailVariantGraphQuery.LatestStockMofe and back. Only id is required. The five typed
 * fields after it accept JSON null, createdAt is read untyped, and the nested order goes through
 * OrderAdapter wrapped by obj().nullable(). ProductAdapter calls this adapter once per list
 * element, and within these files it is the only user of OrderAdapter and so the only producer of
 * Order1 values.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

// Note: the nullable order on a stock move is read with OrderAdapter
object StockMoveAdapter : Adapter<ProductDetailVariantGraphQuery.LatestStockMofe> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductDetailVariantGraphQuery.LatestStockMofe {
        var id: String? = null
        var note: String? = null
        var quantity: Int? = null
        var quantityAbs: Int? = null
        var price: Double? = null
        var type: String? = null
        var createdAt: Any? = null
        var order: ProductDetailVariantGraphQuery.Order1? = null

        while (true) {
            // Indexes follow RESPONSE_FIELDS, with quantity at 2 and quantityAbs at 3. Swapping
            // those two names in the list would silently swap the two Int values.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> note = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> quantity = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> quantityAbs = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                4 -> price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                5 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // NullableAnyAdapter returns the raw JSON value as a plain Kotlin value and
                // applies no custom scalar conversion, which is why createdAt is typed Any?.
                // Callers must inspect its runtime type themselves.
                6 -> createdAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                7 -> order = OrderAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The arguments follow the LatestStockMofe constructor. Since note, quantity, quantityAbs,
        // price, type, createdAt and order are all nullable, only a missing id throws here.
        return ProductDetailVariantGraphQuery.LatestStockMofe(
            id!!,
            note,
            quantity,
            quantityAbs,
            price,
            type,
            createdAt,
            order
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductDetailVariantGraphQuery.LatestStockMofe) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("note")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.note)
        writer.name("quantity")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.quantity)
        writer.name("quantityAbs")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.quantityAbs)
        writer.name("price")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
        writer.name("type")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("createdAt")
        // Writes createdAt back through the same untyped adapter used to read it.
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.createdAt)
        writer.name("order")
        OrderAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.order)
    }

    /**
     * Eight names, matching branches 0 to 7 in fromJson and the write order in toJson.
     */
    private val RESPONSE_FIELDS = listOf(
        "id",
        "note",
        "quantity",
        "quantityAbs",
        "price",
        "type",
        "createdAt",
        "order"
    )
}
