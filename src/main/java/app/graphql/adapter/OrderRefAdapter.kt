package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery.ItemOrder

// Note: ItemOrder is used in ReservedOrderItem
object OrderRefAdapter : Adapter<ItemOrder> {
    /**
     * Same shape as OrderAdapter without note; all three fields are required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemOrder {
        var id: String? = null
        var no: Int? = null
        var stage: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = Adapters.string.fromJson(reader, customScalarAdapters)
                1 -> no = Adapters.int.fromJson(reader, customScalarAdapters)
                2 -> stage = Adapters.string.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Missing id, no or stage throws NullPointerException, so a partial order reference is
        // never built.
        return ItemOrder(
            id!!,
            no!!,
            stage!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemOrder) {
        writer.name("id")
        Adapters.string.toJson(writer, customScalarAdapters, value.id)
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
        "no",
        "stage"
    )
}
