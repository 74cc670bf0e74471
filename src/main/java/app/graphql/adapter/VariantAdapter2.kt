/*
 * Maps one node of the products query to ProductsGraphQuery.Node and back. fromJson reads eight
 * fields by RESPONSE_FIELDS index and requires only id. The photo is handed to PhotoAdapter
 * through obj().nullable(), while the flags and counts accept JSON null. toJson writes all eight
 * names in the same order as the list.
 */
package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object VariantAdapter2 : Adapter<ProductsGraphQuery.Node> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsGraphQuery.Node {
        var id: String? = null
        var name: String? = null
        var photo: ProductsGraphQuery.Photo? = null
        var stockable: Boolean? = null
        var enabled: Boolean? = null
        var available: Int? = null
        var reserved: Int? = null
        var parentSku: String? = null

        while (true) {
            // Index 2, photo, is the only nested object here. A JSON null photo comes back as null
            // without entering PhotoAdapter, but a photo object without a thumbnail makes
            // PhotoAdapter throw.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> photo = PhotoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                // stockable and enabled are nullable Booleans, so a missing or null flag stays
                // null rather than becoming false.
                3 -> stockable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                4 -> enabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                5 -> available = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                6 -> reserved = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                7 -> parentSku = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The arguments are positional and must follow the Node constructor. For
        // {"id":"5","available":3}, every field except id and available comes out null.
        return ProductsGraphQuery.Node(id!!, name, photo, stockable, enabled, available, reserved, parentSku)
    }

    /**
     * Always writes every key and emits null for absent values. A Node with only id set therefore
     * still produces eight keys, seven of them null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsGraphQuery.Node) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("photo")
        PhotoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.photo)
        writer.name("stockable")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.stockable)
        writer.name("enabled")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
        writer.name("available")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.available)
        writer.name("reserved")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.reserved)
        writer.name("parentSku")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentSku)
    }

    /**
     * Adding a field means extending this list, the when branches, the constructor call and toJson
     * together.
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
