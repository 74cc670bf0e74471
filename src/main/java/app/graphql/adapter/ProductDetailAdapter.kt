package app.graphql.adapter

import app.product.graphql.ProductDetailGraphQuery

/**
 * Reads a full product, its variants, photos and default variant; only id is required.
 */
object ProductDetailAdapter : s5.a_2<ProductDetailGraphQuery.ProductDetailProduct> {
  /**
   * The order of this list sets the index each when branch expects; adding or moving a name means
   * renumbering the branches below.
   */
  private val ROOT_FIELDS: List<String> = listOf(
          "name", "id", "detail", "thumbnail",
          "price", "sold", "stockable", "enabled", "whenOutOfStock", "reserved",
          "available", "weight", "priceBeforeDiscount", "cost", "variable", "parentSku", "variants",
          "photosProducts", "defaultVariant"
  )

  override fun a(reader: w5.f_2, customScalarAdapters: s5.f_2):
      ProductDetailGraphQuery.ProductDetailProduct {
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
    var variants: List<ProductDetailGraphQuery.ProductDetailVariant>? = null
    var photosProducts: List<ProductDetailGraphQuery.ProductDetailPhotosProduct>? = null
    var defaultVariant: ProductDetailGraphQuery.ProductDetailDefaultVariant? = null

    while (true) {
      // Each index equals the field's position in ROOT_FIELDS, such as 16 for "variants" and 18
      // for "defaultVariant".
      when (reader.d1(ROOT_FIELDS)) {
        0 -> name = s5.b_2.i.a(reader, customScalarAdapters)
        // id alone uses the non-null adapter, matching the single !! check below.
        1 -> id = s5.b_2.a.a(reader, customScalarAdapters)
        2 -> detail = s5.b_2.i.a(reader, customScalarAdapters)
        3 -> thumbnail = s5.b_2.i.a(reader, customScalarAdapters)
        4 -> price = s5.b_2.j.a(reader, customScalarAdapters)
        5 -> sold = s5.b_2.k.a(reader, customScalarAdapters)
        6 -> stockable = s5.b_2.l.a(reader, customScalarAdapters)
        7 -> enabled = s5.b_2.l.a(reader, customScalarAdapters)
        8 -> whenOutOfStock = s5.b_2.i.a(reader, customScalarAdapters)
        9 -> reserved = s5.b_2.k.a(reader, customScalarAdapters)
        10 -> available = s5.b_2.k.a(reader, customScalarAdapters)
        11 -> weight = s5.b_2.j.a(reader, customScalarAdapters)
        12 -> priceBeforeDiscount = s5.b_2.j.a(reader, customScalarAdapters)
        13 -> cost = s5.b_2.j.a(reader, customScalarAdapters)
        14 -> variable = s5.b_2.l.a(reader, customScalarAdapters)
        15 -> parentSku = s5.b_2.i.a(reader, customScalarAdapters)
        // Wrapped as a nullable list of non-null items, so the list may be absent but each variant
        // inside is read in full.
        16 -> variants = s5.b_2.b(s5.b_2.a(s5.b_2.d(VariantAdapter, false))).a(reader, customScalarAdapters)
        // Photos use the same wrapping as variants, so one photo lacking a required field fails
        // the read.
        17 -> photosProducts = s5.b_2.b(s5.b_2.a(s5.b_2.d(ProductPhotoAdapter, false))).a(reader,
            customScalarAdapters)
        18 -> defaultVariant = s5.b_2.b(s5.b_2.d(ProductIdAdapter, false)).a(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Every field except id may stay null when the response omits it.
    return ProductDetailGraphQuery.ProductDetailProduct(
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

  override fun b(
    writer: w5.g_2,
    customScalarAdapters: s5.f_2,
    value: ProductDetailGraphQuery.ProductDetailProduct
  ) {
    // Fields are written in the same order as ROOT_FIELDS, each name before its value.
    writer.l1("name")
    s5.b_2.i.b(writer, customScalarAdapters, value.name)
    writer.l1("id")
    s5.b_2.a.b(writer, customScalarAdapters, value.id)
    writer.l1("detail")
    s5.b_2.i.b(writer, customScalarAdapters, value.detail)
    writer.l1("thumbnail")
    s5.b_2.i.b(writer, customScalarAdapters, value.thumbnail)
    writer.l1("price")
    s5.b_2.j.b(writer, customScalarAdapters, value.price)
    writer.l1("sold")
    s5.b_2.k.b(writer, customScalarAdapters, value.sold)
    writer.l1("stockable")
    s5.b_2.l.b(writer, customScalarAdapters, value.stockable)
    writer.l1("enabled")
    s5.b_2.l.b(writer, customScalarAdapters, value.enabled)
    writer.l1("whenOutOfStock")
    s5.b_2.i.b(writer, customScalarAdapters,
        value.whenOutOfStock)
    writer.l1("reserved")
    s5.b_2.k.b(writer, customScalarAdapters, value.reserved)
    writer.l1("available")
    s5.b_2.k.b(writer, customScalarAdapters, value.available)
    writer.l1("weight")
    s5.b_2.j.b(writer, customScalarAdapters, value.weight)
    writer.l1("priceBeforeDiscount")
    s5.b_2.j.b(writer, customScalarAdapters,
        value.priceBeforeDiscount)
    writer.l1("cost")
    s5.b_2.j.b(writer, customScalarAdapters, value.cost)
    writer.l1("variable")
    s5.b_2.l.b(writer, customScalarAdapters,
        value.variable)
    writer.l1("parentSku")
    s5.b_2.i.b(writer, customScalarAdapters,
        value.parentSku)
    writer.l1("variants")
    // The same wrapping as reading, so a null list writes as null and items write in full.
    s5.b_2.b(s5.b_2.a(s5.b_2.d(VariantAdapter, false))).b(writer,
        customScalarAdapters, value.variants)
    writer.l1("photosProducts")
    s5.b_2.b(s5.b_2.a(s5.b_2.d(ProductPhotoAdapter, false))).b(writer,
        customScalarAdapters, value.photosProducts)
    writer.l1("defaultVariant")
    s5.b_2.b(s5.b_2.d(ProductIdAdapter, false)).b(writer, customScalarAdapters,
        value.defaultVariant)
  }
}
