/*
 * Defines an Apollo GraphQL query that fetches one product's details, variants, photos and default
 * variant by product id and app token. ProductInputAdapter writes appToken and productId as
 * variables. ProductQueryAdapter parses the JSON into Data, whose nested classes mirror the
 * selection set in document().
 */
package app.product.graphql

import app.graphql.adapter.ProductInputAdapter
import app.graphql.adapter.ProductQueryAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

data class ProductDetailGraphQuery(
    val appToken: String,
    val productId: Int
) : Query<ProductDetailGraphQuery.Data> {
    override fun id(): String = "3755c8847d5208d8c6253671b1b82d9897ad7c3728a288949bff0affbf76d67f"

    /**
     * When adding or removing a field here, keep this selection, the nested data classes and the
     * parsing adapter in step.
     */
    override fun document()  =
        "query ProductDetailGraphQuery(\$appToken: String!, \$productId: Int!) { product(id: \$productId, token: \$appToken) { name id detail thumbnail price sold stockable enabled whenOutOfStock reserved available weight priceBeforeDiscount cost variable parentSku variants { id name reserved available status code sku } photosProducts { thumbnail photoId position original } defaultVariant { id } } }"

    override fun name(): String  = "ProductDetailGraphQuery"
    override fun adapter(): Adapter<Data>  = ProductQueryAdapter.obj()
    /**
     * The root field is the top-level data object, of type Query.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ProductInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Nullable, so callers must handle a response with no product object.
     */
    data class Data(val product: Product?) : Query.Data
    /**
     * Nearly every field is nullable; only id is required.
     */
    data class Product(
        val name: String?,
        val id: String,
        val detail: String?,
        val thumbnail: String?,
        val price: Double?,
        val sold: Int?,
        val stockable: Boolean?,
        val enabled: Boolean?,
        val whenOutOfStock: String?,
        val reserved: Int?,
        val available: Int?,
        val weight: Double?,
        val priceBeforeDiscount: Double?,
        val cost: Double?,
        val variable: Boolean?,
        val parentSku: String?,
        val variants: List<Variant>?,
        val photosProducts: List<PhotosProduct>?,
        val defaultVariant: DefaultVariant?,
    )

    data class Variant(
        val id: String,
        val name: String?,
        val reserved: Int?,
        val available: Int?,
        val status: String?,
        val code: String?,
        val sku: String?,
    )

    /**
     * Unlike the other nested types, every photo field is non-null.
     */
    data class PhotosProduct(
        val thumbnail: String,
        val photoId: Int,
        val position: Int,
        val original: String,
    )

    data class DefaultVariant(
        val id: String,
    )

    /**
     * Empty companion object gives a target for extension functions.
     */
    companion object
}
