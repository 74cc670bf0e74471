/*
 * Writes the variables of ProductDetailVariantGraphQuery, appToken and variantId, and refuses to
 * read them.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VariantInputAdapter : Adapter<ProductDetailVariantGraphQuery> {

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ProductDetailVariantGraphQuery {
        // Reading is never supported: every call to fromJson throws IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ProductDetailVariantGraphQuery
    ) {
        // Writes only the two names and their values; opening and closing the enclosing object is
        // left to the caller. variantId is a non-null Int, so IntAdapter writes it as a JSON
        // number.
        writer.name("appToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.appToken)
        writer.name("variantId")
        IntAdapter.toJson(writer, customScalarAdapters, value.variantId)
    }
}
