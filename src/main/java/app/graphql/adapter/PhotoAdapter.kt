package app.graphql.adapter

import app.product.graphql.ProductsGraphQuery.ProductPhoto

// Note: Photo is used in Node
object PhotoAdapter : Adapter<ProductPhoto> {
    /**
     * Reads a photo object whose only field is thumbnail.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductPhoto {
        var thumbnail: String? = null

        // Loops while the next key is thumbnail; an unknown key ends the loop.
        while (reader.selectName(RESPONSE_FIELDS) == 0) {
            thumbnail = Adapters.string.fromJson(reader, customScalarAdapters)
        }

        // A photo object without thumbnail throws NullPointerException.
        return ProductPhoto(thumbnail!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductPhoto) {
        writer.name("thumbnail")
        Adapters.string.toJson(writer, customScalarAdapters, value.thumbnail)
    }

    private val RESPONSE_FIELDS = listOf("thumbnail")
}
