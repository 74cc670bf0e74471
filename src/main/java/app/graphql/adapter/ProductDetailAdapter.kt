/*
 * Converts one product object of the product detail response to and from
 * ProductDetailGraphQuery.Product. fromJson fills one local per key in ROOT_FIELDS, choosing the
 * local by the index selectName returns. It hands nested lists and objects to VariantAdapter,
 * ProductPhotoAdapter and ProductIdAdapter. toJson writes the same keys in the same order. Only id
 * is required; every other field may be absent or null.
 */
package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductDetailAdapter : Adapter<ProductDetailGraphQuery.Product> {
  /**
   * The position of each name is the index matched in fromJson's when. Inserting a name anywhere
   * but the end shifts every later branch, so both lists must be edited together.
   */
  private val ROOT_FIELDS: List<String> = listOf(
          "name", "id", "detail", "thumbnail",
          "price", "sold", "stockable", "enabled", "whenOutOfStock", "reserved",
          "available", "weight", "priceBeforeDiscount", "cost", "variable", "parentSku", "variants",
          "photosProducts", "defaultVariant"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProductDetailGraphQuery.Product {
    // Every local starts as null, so a key missing from the response leaves that field null in the
    // result.
    var name: String? = null
    var id: String? = null
    var detail: String? = null
    var thumbnail: String? = null
    var price: Double? = null
    var sold: Int? = null
    var stockable: Boolean? = null
    var enabled: Boolean? = null
    var whenOutOfStock: String? = null
    var reserved: Int? = null
    var available: Int? = null
    var weight: Double? = null
    var priceBeforeDiscount: Double? = null
    var cost: Double? = null
    var variable: Boolean? = null
    var parentSku: String? = null
    var variants: List<ProductDetailGraphQuery.Variant>? = null
    var photosProducts: List<ProductDetailGraphQuery.PhotosProduct>? = null
    var defaultVariant: ProductDetailGraphQuery.DefaultVariant? = null

    while (true) {
      // Example: for {"id":"p1","price":12.5}, selectName yields 1, then 4, then a result no
      // branch handles, which breaks the loop. That gives Product(id = "p1", price = 12.5) with
      // all other fields null. A key seen twice keeps its last value.
      when (reader.selectName(ROOT_FIELDS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // id is the one field read with a non-nullable adapter, matching the non-null id the
        // result requires.
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> detail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> thumbnail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        5 -> sold = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        6 -> stockable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        7 -> enabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        8 -> whenOutOfStock = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        9 -> reserved = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        10 -> available = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        11 -> weight = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        12 -> priceBeforeDiscount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        13 -> cost = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        14 -> variable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        15 -> parentSku = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // Only the list itself may be null. Each element goes through the non-null object adapter
        // as a full variant object.
        16 -> variants = VariantAdapter.obj(false).list().nullable().fromJson(reader, customScalarAdapters)
        17 -> photosProducts = ProductPhotoAdapter.obj(false).list().nullable().fromJson(reader,
            customScalarAdapters)
        // defaultVariant is read with ProductIdAdapter, which keeps only the nested "id".
        18 -> defaultVariant = ProductIdAdapter.obj(false).nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // id!! throws NullPointerException when the response had no "id" key. A product without an id
    // therefore fails the whole parse instead of yielding a partial object.
    return ProductDetailGraphQuery.Product(
      name = name,
      id = id!!,
      detail = detail,
      thumbnail = thumbnail,
      price = price,
      sold = sold,
      stockable = stockable,
      enabled = enabled,
      whenOutOfStock = whenOutOfStock,
      reserved = reserved,
      available = available,
      weight = weight,
      priceBeforeDiscount = priceBeforeDiscount,
      cost = cost,
      variable = variable,
      parentSku = parentSku,
      variants = variants,
      photosProducts = photosProducts,
      defaultVariant = defaultVariant
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductDetailGraphQuery.Product
  ) {
    // Every field is written, null ones included, in ROOT_FIELDS order, so reading the output back
    // with fromJson yields the same field values.
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("detail")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.detail)
    writer.name("thumbnail")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumbnail)
    writer.name("price")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
    writer.name("sold")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.sold)
    writer.name("stockable")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.stockable)
    writer.name("enabled")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
    writer.name("whenOutOfStock")
    NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.whenOutOfStock)
    writer.name("reserved")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.reserved)
    writer.name("available")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.available)
    writer.name("weight")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.weight)
    writer.name("priceBeforeDiscount")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters,
        value.priceBeforeDiscount)
    writer.name("cost")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.cost)
    writer.name("variable")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters,
        value.variable)
    writer.name("parentSku")
    NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.parentSku)
    writer.name("variants")
    // This is the same adapter chain as in fromJson, so a null variants list is written as JSON
    // null.
    VariantAdapter.obj(false).list().nullable().toJson(writer,
        customScalarAdapters, value.variants)
    writer.name("photosProducts")
    ProductPhotoAdapter.obj(false).list().nullable().toJson(writer,
        customScalarAdapters, value.photosProducts)
    writer.name("defaultVariant")
    ProductIdAdapter.obj(false).nullable().toJson(writer, customScalarAdapters,
        value.defaultVariant)
  }
}
