/*
 * Maps a photo object holding a single thumbnail string; VariantAdapter2 uses it for each node's
 * photo.
 */
package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Note: Photo is used in Node
object PhotoAdapter : Adapter<ProductsGraphQuery.Photo> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsGraphQuery.Photo {
        var thumbnail: String? = null

        // With only one field, the while condition replaces the when. It keeps reading while the
        // next name is thumbnail (index 0) and stops on any other result.
        while (reader.selectName(RESPONSE_FIELDS) == 0) {
            thumbnail = StringAdapter.fromJson(reader, customScalarAdapters)
        }

        // An object without thumbnail fails here with NullPointerException.
        return ProductsGraphQuery.Photo(thumbnail!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsGraphQuery.Photo) {
        writer.name("thumbnail")
        StringAdapter.toJson(writer, customScalarAdapters, value.thumbnail)
    }

    private val RESPONSE_FIELDS = listOf("thumbnail")
}
