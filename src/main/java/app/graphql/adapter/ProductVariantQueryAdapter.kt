/*
 * Maps the variant detail response's top-level object to ProductDetailVariantGraphQuery.Data using
 * its one "productVariant" field. It delegates the nested object to ProductAdapter when reading
 * and writing.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailVariantGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductVariantQueryAdapter : Adapter<ProductDetailVariantGraphQuery.Data> {
  private val ROOT_FIELDS: List<String> = listOf("productVariant")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
          ProductDetailVariantGraphQuery.Data {
    var productVariant: ProductDetailVariantGraphQuery.ProductVariant? = null

    while (true) {
      when (reader.selectName(ROOT_FIELDS)) {
        // The loop ends on any index other than 0. Without the key, productVariant stays null, and
        // a JSON null is accepted through nullable.
        0 -> productVariant = ProductAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ProductDetailVariantGraphQuery.Data(
      productVariant = productVariant
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailVariantGraphQuery.Data
  ) {
    writer.name("productVariant")
    // The key is written even when the value is null, so it always appears in the output.
    ProductAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.productVariant)
  }
}
