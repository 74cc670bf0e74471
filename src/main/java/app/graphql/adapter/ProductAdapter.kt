package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery.LatestStockMove
import app.product.graphql.ProductDetailVariantGraphQuery.ProductVariant2
import app.product.graphql.ProductDetailVariantGraphQuery.ReservedOrderItem

/**
 * Reads one product variant with its reserved order items and latest stock moves.
 */
object ProductAdapter : Adapter<ProductVariant2> {
    /**
     * Only id is required; all fourteen other scalar fields and both lists may be absent or null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductVariant2 {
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
        var reservedOrderItems: List<ReservedOrderItem>? = null
        var latestStockMoves: List<LatestStockMove>? = null

        while (true) {
            // Branch numbers mirror positions in RESPONSE_FIELDS; adding a field means appending
            // it there and adding the matching index here.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = Adapters.string.fromJson(reader, customScalarAdapters)
                1 -> name = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                2 -> price = Adapters.nullableDouble.fromJson(reader, customScalarAdapters)
                3 -> code = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                4 -> sku = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                5 -> sold = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                6 -> reserved = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                7 -> available = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                8 -> weight = Adapters.nullableDouble.fromJson(reader, customScalarAdapters)
                9 -> priceBeforeDiscount = Adapters.nullableDouble.fromJson(reader, customScalarAdapters)
                10 -> status = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                11 -> cost = Adapters.nullableDouble.fromJson(reader, customScalarAdapters)
                12 -> profit = Adapters.nullableDouble.fromJson(reader, customScalarAdapters)
                13 -> actual = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                // The list as a whole may be null, but each element is read with the non-null obj
                // adapter, so a null entry inside the list fails.
                14 -> reservedOrderItems =
                    Adapters.nullable(Adapters.list(Adapters.obj(ReservedOrderItemAdapter)))
                        .fromJson(reader, customScalarAdapters)

                // Same rule as reservedOrderItems: a null list is accepted, a null element is not.
                15 -> latestStockMoves = Adapters.nullable(Adapters.list(Adapters.obj(StockMoveAdapter)))
                    .fromJson(
                        reader,
                        customScalarAdapters
                    )

                else -> break
            }
        }

        // Arguments are positional, so their order must follow the ProductVariant2 constructor,
        // not RESPONSE_FIELDS.
        return ProductVariant2(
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
     * Writes every key, null or not, in the same order as RESPONSE_FIELDS.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductVariant2) {
        writer.name("id")
        Adapters.string.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.name)
        writer.name("price")
        Adapters.nullableDouble.toJson(writer, customScalarAdapters, value.price)
        writer.name("code")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.code)
        writer.name("sku")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.sku)
        writer.name("sold")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.sold)
        writer.name("reserved")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.reserved)
        writer.name("available")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.available)
        writer.name("weight")
        Adapters.nullableDouble.toJson(writer, customScalarAdapters, value.weight)
        writer.name("priceBeforeDiscount")
        Adapters.nullableDouble.toJson(writer, customScalarAdapters, value.priceBeforeDiscount)
        writer.name("status")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.status)
        writer.name("cost")
        Adapters.nullableDouble.toJson(writer, customScalarAdapters, value.cost)
        writer.name("profit")
        Adapters.nullableDouble.toJson(writer, customScalarAdapters, value.profit)
        writer.name("actual")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.actual)
        writer.name("reservedOrderItems")
        Adapters.nullable(Adapters.list(Adapters.obj(adapter = ReservedOrderItemAdapter)))
            .toJson(
                writer,
                customScalarAdapters,
                value.reservedOrderItems
            )

        writer.name("latestStockMoves")
        Adapters.nullable(Adapters.list(Adapters.obj(adapter = StockMoveAdapter)))
            .toJson(
                writer,
                customScalarAdapters,
                value.latestStockMoves
            )
    }

    /**
     * Index of each name is the branch number used in fromJson; keep both in step.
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
