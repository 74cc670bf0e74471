package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery.ProductPageInfo

object PageInfoAdapter : Adapter<ProductPageInfo> {
    /**
     * endCursor may be null, hasNextPage is required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductPageInfo {
        var endCursor: String? = null
        var hasNextPage: Boolean? = null

        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> endCursor = Adapters.nullableString.fromJson(reader, customScalarAdapters)
                // Read with the non-null boolean adapter, so a null value fails here.
                1 -> hasNextPage = Adapters.boolean.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A page info lacking hasNextPage throws NullPointerException.
        return ProductPageInfo(endCursor, hasNextPage!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductPageInfo) {
        writer.name("endCursor")
        Adapters.nullableString.toJson(writer, customScalarAdapters, value.endCursor)
        writer.name("hasNextPage")
        Adapters.boolean.toJson(writer, customScalarAdapters, value.hasNextPage)
    }

    private val RESPONSE_FIELDS = listOf("endCursor", "hasNextPage")
}
