/*
 * Top-level data adapter for ProductsGraphQuery. It reads the single nullable products field
 * through PageConnectionAdapter and writes it back under the same name.
 */
package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductsDataAdapter : Adapter<ProductsGraphQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsGraphQuery.Data {
        var products: ProductsGraphQuery.Products? = null

        // Loops while the next name is products and stops on any other result. A missing products
        // field leaves null instead of failing.
        while (reader.selectName(RESPONSE_FIELDS) == 0) {
            products = PageConnectionAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        }

        return ProductsGraphQuery.Data(products)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsGraphQuery.Data) {
        writer.name("products")
        // nullable() writes a JSON null for a null products value without calling
        // PageConnectionAdapter.
        PageConnectionAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.products)
    }

    private val RESPONSE_FIELDS = listOf("products")
}
