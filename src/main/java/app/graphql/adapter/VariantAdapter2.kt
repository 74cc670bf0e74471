package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery.ProductNode
import app.product.graphql.ProductsGraphQuery.ProductPhoto

/**
 * Reads one product node from the products connection; only id is required.
 */
object VariantAdapter2 : Adapter<ProductNode> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductNode {
        var id: String? = null
        var name: String? = null
        var photo: ProductPhoto? = null
        var stockable: Boolean? = null
        var enabled: Boolean? = null
        var available: Int? = null
        var reserved: Int? = null
        var parentSku: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = Adapters.string.fromJson(reader, customScalarAdapters)
                1 -> name = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                // A null photo is kept as null, but a present photo must carry a thumbnail.
                2 -> photo = Adapters.nullable(Adapters.obj(PhotoAdapter)).fromJson(reader, customScalarAdapters)
                3 -> stockable = Adapters.nullableBoolean.fromJson(reader, customScalarAdapters)
                4 -> enabled = Adapters.nullableBoolean.fromJson(reader, customScalarAdapters)
                5 -> available = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                6 -> reserved = Adapters.nullableInt.fromJson(reader, customScalarAdapters)
                7 -> parentSku = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A node without id throws NullPointerException; every other field may be null.
        return ProductNode(id!!, name, photo, stockable, enabled, available, reserved, parentSku)
    }

    /**
     * Writes all eight keys, nulls included.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductNode) {
        writer.name("id")
        Adapters.string.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.name)
        writer.name("photo")
        Adapters.nullable(Adapters.obj(PhotoAdapter)).toJson(writer, customScalarAdapters, value.photo)
        writer.name("stockable")
        Adapters.nullableBoolean.toJson(writer, customScalarAdapters, value.stockable)
        writer.name("enabled")
        Adapters.nullableBoolean.toJson(writer, customScalarAdapters, value.enabled)
        writer.name("available")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.available)
        writer.name("reserved")
        Adapters.nullableInt.toJson(writer, customScalarAdapters, value.reserved)
        writer.name("parentSku")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.parentSku)
    }

    /**
     * Positions must match the branch numbers in fromJson.
     */
    private val RESPONSE_FIELDS = listOf(
        "id",
        "name",
        "photo",
        "stockable",
        "enabled",
        "available",
        "reserved",
        "parentSku"
    )
}
