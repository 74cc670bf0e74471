package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery.ProductsConnection
import app.product.graphql.ProductsGraphQuery.ProductsData

/**
 * Wraps the single products field of the response.
 */
object ProductsDataAdapter : Adapter<ProductsData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsData {
        var products: ProductsConnection? = null

        // Loops only while the next key is products; any other key stops reading, and an absent
        // key leaves products null.
        while (reader.selectName(RESPONSE_FIELDS) == 0) {
            products = Adapters.nullable(Adapters.obj(PageConnectionAdapter))
                .fromJson(reader, customScalarAdapters)
        }

        return ProductsData(products)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsData) {
        writer.name("products")
        Adapters.nullable(Adapters.obj(PageConnectionAdapter))
            .toJson(writer, customScalarAdapters, value.products)
    }

    /**
     * Single entry, so the loop in fromJson tests for index 0.
     */
    private val RESPONSE_FIELDS = listOf("products")
}
