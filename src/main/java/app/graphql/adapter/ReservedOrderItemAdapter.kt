package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery.ItemOrder
import app.product.graphql.ProductDetailVariantGraphQuery.ReservedOrderItem

// Note: ReservedOrderItem is used in Product
object ReservedOrderItemAdapter : Adapter<ReservedOrderItem> {
    /**
     * Reads a reserved order item; id and quantity are required, order may be null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ReservedOrderItem {
        var id: String? = null
        var quantity: Int? = null
        var order: ItemOrder? = null

        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = Adapters.string.fromJson(reader, customScalarAdapters)
                // quantity uses the non-null Int adapter, so a null quantity fails during reading.
                1 -> quantity = Adapters.int.fromJson(reader, customScalarAdapters)
                2 -> order = Adapters.nullable(Adapters.obj(OrderRefAdapter)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing id or quantity throws NullPointerException here.
        return ReservedOrderItem(
            id!!,
            quantity!!,
            order
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ReservedOrderItem) {
        writer.name("id")
        Adapters.string.toJson(writer, customScalarAdapters, value.id)
        writer.name("quantity")
        Adapters.int.toJson(writer, customScalarAdapters, value.quantity)
        writer.name("order")
        Adapters.nullable(Adapters.obj(OrderRefAdapter)).toJson(writer, customScalarAdapters, value.order)
    }

    /**
     * Positions must match the branch numbers in fromJson.
     */
    private val RESPONSE_FIELDS = listOf(
        "id",
        "quantity",
        "order"
    )
}
