package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery.LatestStockMove
import app.product.graphql.ProductDetailVariantGraphQuery.StockMoveOrder

// Note: the nullable order on a stock move is read with OrderAdapter
object StockMoveAdapter : Adapter<LatestStockMove> {
    /**
     * Reads one stock-move object, accepting its fields in any order; a key not in RESPONSE_FIELDS
     * ends the loop, so later keys go unread.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LatestStockMove {
        var id: String? = null
        var note: String? = null
        var quantity: Int? = null
        var quantityAbs: Int? = null
        var price: Double? = null
        var type: String? = null
        var createdAt: Any? = null
        var order: StockMoveOrder? = null

        while (true) {
            // Each index is a position in RESPONSE_FIELDS, so reordering that list without
            // renumbering these branches puts values in the wrong fields.
            when (reader.selectName(RESPONSE_FIELDS)) {
                // id uses the non-null adapter, so an explicit null for it fails here rather than
                // at the constructor.
                0 -> id = Adapters.string.fromJson(reader, customScalarAdapters)
                1 -> note = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                2 -> quantity = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                3 -> quantityAbs = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                4 -> price = Adapters.nullableDouble.fromJson(reader, customScalarAdapters)
                5 -> type = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                // createdAt is a custom scalar kept untyped; whatever nullableAny yields is stored
                // as is.
                6 -> createdAt = Adapters.nullableAny.fromJson(reader, customScalarAdapters)
                7 -> order = Adapters.nullable(Adapters.obj(OrderAdapter)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Only id is forced non-null; a move missing id throws NullPointerException, while every
        // other absent field stays null.
        return LatestStockMove(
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

    /**
     * Writes every field in a fixed order, nulls included, so the output always carries all eight
     * keys.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LatestStockMove) {
        writer.name("id")
        Adapters.string.toJson(writer, customScalarAdapters, value.id)
        writer.name("note")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.note)
        writer.name("quantity")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.quantity)
        writer.name("quantityAbs")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.quantityAbs)
        writer.name("price")
        Adapters.nullableDouble.toJson(writer, customScalarAdapters, value.price)
        writer.name("type")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.type)
        writer.name("createdAt")
        Adapters.nullableAny.toJson(writer, customScalarAdapters, value.createdAt)
        writer.name("order")
        Adapters.nullable(Adapters.obj(OrderAdapter)).toJson(writer, customScalarAdapters, value.order)
    }

    /**
     * The order here defines the indices matched in fromJson.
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
