/*
 * Converts the variant detail of ProductDetailVariantGraphQuery into ProductVariant and back.
 * fromJson reads sixteen fields by RESPONSE_FIELDS index into locals, and only id is required. The
 * two list fields hand each element to ReservedOrderItemAdapter or StockMoveAdapter, which in turn
 * use OrderRefAdapter and OrderAdapter for nested orders. toJson writes the same sixteen names in
 * the same order. The when indexes, the constructor call and toJson are three separate lists that
 * must be kept aligned by hand.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductAdapter : Adapter<ProductDetailVariantGraphQuery.ProductVariant> {
    /**
     * Fields absent from the JSON leave their local null. For example,
     * {"id":"7","sold":null,"reservedOrderItems":[null,{...}]} gives sold = null, latestStockMoves
     * = null, and a two-element reservedOrderItems whose first entry is null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductDetailVariantGraphQuery.ProductVariant {
        var id: String? = null
        var name: String? = null
        var price: Double? = null
        var code: String? = null
        var sku: String? = null
        var sold: Int? = null
        var reserved: Int? = null
        var available: Int? = null
        var weight: Double? = null
        var priceBeforeDiscount: Double? = null
        var status: String? = null
        var cost: Double? = null
        var profit: Double? = null
        var actual: Int? = null
        var reservedOrderItems: List<ProductDetailVariantGraphQuery.ReservedOrderItem?>? = null
        var latestStockMoves: List<ProductDetailVariantGraphQuery.LatestStockMofe?>? = null

        while (true) {
            // Each branch index is the field's position in RESPONSE_FIELDS, so 9 is
            // priceBeforeDiscount and 13 is actual. Adding a field means appending both a name and
            // a branch at the end; inserting one in the middle sends every later value into the
            // wrong local.
            when (reader.selectName(RESPONSE_FIELDS)) {
                // id is the only scalar read with a non-nullable adapter. Every other scalar uses
                // a Nullable adapter, so a JSON null becomes a Kotlin null.
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                3 -> code = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> sku = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> sold = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                6 -> reserved = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                7 -> available = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                8 -> weight = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                9 -> priceBeforeDiscount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                10 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                11 -> cost = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                12 -> profit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                13 -> actual = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                // The list and each of its entries may be null, as the query declares them.
                14 -> reservedOrderItems =
                    ReservedOrderItemAdapter.obj().nullable().list().nullable()
                        .fromJson(reader, customScalarAdapters)

                // Same rule as reservedOrderItems.
                15 -> latestStockMoves = StockMoveAdapter.obj().nullable().list().nullable()
                    .fromJson(
                        reader,
                        customScalarAdapters
                    )

                else -> break
            }
        }

        // Arguments are positional, so their order must follow the ProductDetailVariantGraphQuery.ProductVariant constructor,
        // not RESPONSE_FIELDS.
        return ProductDetailVariantGraphQuery.ProductVariant(
            id!!,
            name,
            price,
            code,
            sku,
            sold,
            reserved,
            available,
            weight,
            priceBeforeDiscount,
            status,
            cost,
            profit,
            actual,
            reservedOrderItems,
            latestStockMoves
        )
    }

    /**
     * Writes every field even when it is null, so the output always carries all sixteen names. The
     * list fields go through the same obj().nullable().list().nullable() chain: a null list
     * becomes JSON null, and each null entry becomes null inside the array.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductDetailVariantGraphQuery.ProductVariant) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("price")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
        writer.name("code")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.code)
        writer.name("sku")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.sku)
        writer.name("sold")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.sold)
        writer.name("reserved")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.reserved)
        writer.name("available")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.available)
        writer.name("weight")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.weight)
        writer.name("priceBeforeDiscount")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.priceBeforeDiscount)
        writer.name("status")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
        writer.name("cost")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.cost)
        writer.name("profit")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.profit)
        writer.name("actual")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.actual)
        writer.name("reservedOrderItems")
        // obj() wraps each element in its own begin/end object around ReservedOrderItemAdapter's
        // field-only output.
        ReservedOrderItemAdapter.obj().nullable().list().nullable()
            .toJson(
                writer,
                customScalarAdapters,
                value.reservedOrderItems
            )

        writer.name("latestStockMoves")
        // Each element is a LatestStockMofe written by StockMoveAdapter, which writes each move's
        // order through OrderAdapter.
        StockMoveAdapter.obj().nullable().list().nullable()
            .toJson(
                writer,
                customScalarAdapters,
                value.latestStockMoves
            )
    }

    /**
     * Fixes the indexes used by fromJson. toJson does not read this list and hardcodes its own
     * names in the same order, so a rename must be made in both places.
     */
    private val RESPONSE_FIELDS = listOf(
        "id",
        "name",
        "price",
        "code",
        "sku",
        "sold",
        "reserved",
        "available",
        "weight",
        "priceBeforeDiscount",
        "status",
        "cost",
        "profit",
        "actual",
        "reservedOrderItems",
        "latestStockMoves"
    )
}
