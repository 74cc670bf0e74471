package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery.StockMoveOrder

// Note: Order is used in StockMove
object OrderAdapter : Adapter<StockMoveOrder> {
    /**
     * Reads the order attached to a stock move; id, no and stage are all required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StockMoveOrder {
        var id: String? = null
        var note: String? = null
        var no: Int? = null
        var stage: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = Adapters.string.fromJson(reader, customScalarAdapters)
                1 -> note = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                // no uses the non-null Int adapter, so a null value fails on read instead of
                // yielding null.
                2 -> no = Adapters.int.fromJson(reader, customScalarAdapters)
                3 -> stage = Adapters.string.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A payload lacking id, no or stage throws NullPointerException here; only note may be
        // absent.
        return StockMoveOrder(
            id!!,
            note,
            no!!,
            stage!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StockMoveOrder) {
        writer.name("id")
        Adapters.string.toJson(writer, customScalarAdapters, value.id)
        writer.name("note")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.note)
        writer.name("no")
        Adapters.int.toJson(writer, customScalarAdapters, value.no)
        writer.name("stage")
        Adapters.string.toJson(writer, customScalarAdapters, value.stage)
    }

    /**
     * Positions must match the branch numbers in fromJson.
     */
    private val RESPONSE_FIELDS = listOf(
        "id",
        "note",
        "no",
        "stage"
    )
}
