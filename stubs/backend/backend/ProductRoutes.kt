// Stand-in back end (see StandInBackend.kt), products area: a store's products with their variants,
// photos and stock moves (BackendState.products), the REST calls of product.variant.ProductVariantApi,
// inventory2.InventoryService and the product calls of app.product.ProductService, and the GraphQL
// operations ProductsGraphQuery, ProductDetailGraphQuery and ProductDetailVariantGraphQuery.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MultipartReader
import okio.Buffer
import java.time.Instant
import java.util.concurrent.atomic.AtomicLong

/** What the stand-in knows of products, per store. */
class ProductCatalog {
    class Photo(val id: Long, var position: Int, val bytes: ByteArray, val type: String)

    class StockMove(val id: Long, val quantity: Int, val price: Double, val note: String?, val createdAt: String, val order: Order?)

    class Order(val id: Long, val no: Int, var stage: String, val note: String? = null)

    class Reservation(val id: Long, val quantity: Int, val order: Order)

    class Variant(val id: Long, val product: Product, var name: String?) {
        var code: String? = null
        var sku: String? = null
        var price: Double = 0.0
        var priceBeforeDiscount: Double? = null
        var cost: Double? = null
        var weight: Double? = null
        val moves = mutableListOf<StockMove>()
        val reservations = mutableListOf<Reservation>()

        /** On hand: the sum of every stock move. */
        val actual: Int get() = moves.sumOf { it.quantity }
        val reserved: Int get() = reservations.sumOf { it.quantity }
        val available: Int get() = actual - reserved
        /** Sold: what left the stock for an order. */
        val sold: Int get() = moves.filter { it.order != null && it.quantity < 0 }.sumOf { -it.quantity }
    }

    class Product(val id: Long, val storeId: Long, var name: String?) {
        var detail: String? = null
        var price: Double = 0.0
        var priceBeforeDiscount: Double? = null
        var cost: Double? = null
        var weight: Double? = null
        var parentSku: String? = null
        var stockable = true
        var enabled = true
        var whenOutOfStock = "inform"
        val variants = mutableListOf<Variant>()
        val photos = mutableListOf<Photo>()

        val reserved: Int get() = variants.sumOf { it.reserved }
        val available: Int get() = variants.sumOf { it.available }
        val sold: Int get() = variants.sumOf { it.sold }
        val sortedPhotos: List<Photo> get() = photos.sortedBy { it.position }
    }

    private val ids = AtomicLong(5000)
    private val products = LinkedHashMap<Long, Product>()
    private val restockThresholds = HashMap<Long, Int>()

    fun nextId(): Long = ids.incrementAndGet()

    /** A product of [store] with its first (default) variant, which carries the product's price. */
    @Synchronized
    fun addProduct(store: BackendState.Store, name: String?, price: Double = 0.0): Product =
        Product(nextId(), store.id, name).also { product ->
            product.price = price
            product.variants += Variant(nextId(), product, name).apply { this.price = price }
            products[product.id] = product
        }

    @Synchronized
    fun addVariant(product: Product, name: String?): Variant =
        Variant(nextId(), product, name).also { product.variants += it }

    /** Moves [quantity] (signed: negative is outbound) in or out of the variant's stock. */
    @Synchronized
    fun move(variant: Variant, quantity: Int, price: Double = 0.0, note: String? = null,
             createdAt: String = Instant.now().toString(), order: Order? = null): StockMove =
        StockMove(nextId(), quantity, price, note, createdAt, order).also { variant.moves += it }

    /** An order holding [quantity] of the variant. */
    @Synchronized
    fun reserve(variant: Variant, quantity: Int, orderNo: Int, stage: String): Reservation =
        Reservation(nextId(), quantity, Order(nextId(), orderNo, stage)).also { variant.reservations += it }

    @Synchronized
    fun productsOf(store: BackendState.Store): List<Product> = products.values.filter { it.storeId == store.id }

    @Synchronized
    fun product(store: BackendState.Store, id: Long): Product =
        products[id]?.takeIf { it.storeId == store.id } ?: throw HttpError(404, "not_found", "No product $id")

    @Synchronized
    fun variant(store: BackendState.Store, id: Long): Variant =
        products.values.filter { it.storeId == store.id }.flatMap { it.variants }.firstOrNull { it.id == id }
            ?: throw HttpError(404, "not_found", "No variant $id")

    @Synchronized
    fun remove(product: Product) {
        products.remove(product.id)
    }

    @Synchronized
    fun photo(id: Long): Photo? = products.values.flatMap { it.photos }.firstOrNull { it.id == id }

    fun restockThreshold(store: BackendState.Store): Int = restockThresholds[store.id] ?: 0

    fun setRestockThreshold(store: BackendState.Store, value: Int) {
        restockThresholds[store.id] = value
    }

    /** The stock status the app's StockType names: in_stock, low or sold_out. */
    fun status(store: BackendState.Store, stockable: Boolean, available: Int): String = when {
        !stockable -> "in_stock"
        available <= 0 -> "sold_out"
        available <= restockThreshold(store) -> "low"
        else -> "in_stock"
    }
}

/** A file's bytes as they were uploaded. */
class BytesReply(private val bytes: ByteArray, private val type: String) : Reply() {
    override fun send(exchange: com.sun.net.httpserver.HttpExchange) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

object ProductRoutes {
    private const val PAGE_SIZE = 30

    fun register(backend: StandInBackend) = with(backend) {
        val catalog = state.products

        // --- REST: product.variant.ProductVariantApi and app.product.ProductService ---
        route("GET", "/{pageId}/products.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val search = call.query("search").orEmpty()
            val page = call.query("page")?.toIntOrNull() ?: 1
            // category_id (AlbumRoutes): the products of one album; 0 or none: all of them
            val category = call.query("category_id")?.toLongOrNull()?.takeIf { it != 0L }
            val found = catalog.productsOf(store).filter { search.isEmpty() || it.name.orEmpty().contains(search, true) }
                .filter { category == null || call.state.catalog.categoryOf(store.id, it.id) == category }
            Reply.ok(mapOf("products" to found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { productGson(call, it) }))
        }
        // the switched-off products too, each with its "enabled" (the album search filters on it)
        route("GET", "/{pageId}/storefront/products.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val search = call.query("search").orEmpty()
            Reply.ok(mapOf("products" to catalog.productsOf(store)
                .filter { it.name.orEmpty().contains(search, true) }.map { productGson(call, it) }))
        }
        // MerchandiseEditRequest {"product": {...}} or ProductAlbumHolder {"product": ProductGson.Product}
        route("PUT", "/{pageId}/products/{productId}.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val product = catalog.product(store, call.params.getValue("productId").toLong())
            val json = call.json().getAsJsonObject("product") ?: throw HttpError(422, "invalid", "No product given")
            synchronized(catalog) { edit(product, json) }
            Reply.ok(productGson(call, product))
        }
        route("DELETE", "/{pageId}/products/{productId}.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            catalog.remove(catalog.product(store, call.params.getValue("productId").toLong()))
            Reply.ok(mapOf("success" to true))
        }
        // multipart: new_version, then photos[i][source] and photos[i][file] for each photo
        route("POST", "/{pageId}/products/{productId}/photos.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val product = catalog.product(store, call.params.getValue("productId").toLong())
            val files = multipartFiles(call)
            synchronized(catalog) {
                files.forEach { (bytes, type) ->
                    product.photos += ProductCatalog.Photo(catalog.nextId(), product.photos.size, bytes, type)
                }
            }
            Reply.ok(mapOf("photos" to product.sortedPhotos.map { photoJson(call, it) }))
        }
        // photo.PhotoUpdateRequest {"position": n}: moves the photo to that place
        route("PUT", "/{pageId}/products/{productId}/photos/{photoId}.json") { call ->
            val product = photoOwner(call)
            val photo = product.photos.firstOrNull { it.id == call.params.getValue("photoId").toLong() }
                ?: throw HttpError(404, "not_found", "No photo ${call.params["photoId"]}")
            val position = call.json().get("position")?.asInt ?: throw HttpError(422, "invalid", "No position given")
            synchronized(catalog) {
                val ordered = product.sortedPhotos.toMutableList()
                ordered.remove(photo)
                ordered.add(position.coerceIn(0, ordered.size), photo)
                ordered.forEachIndexed { index, it -> it.position = index }
            }
            Reply.ok(photoJson(call, photo))
        }
        route("DELETE", "/{pageId}/products/{productId}/photos/{photoId}.json") { call ->
            val product = photoOwner(call)
            val removed = synchronized(catalog) { product.photos.removeIf { it.id == call.params.getValue("photoId").toLong() } }
            if (!removed) throw HttpError(404, "not_found", "No photo ${call.params["photoId"]}")
            Reply.ok(mapOf("success" to true))
        }
        // the photos' files, as the photo URLs name them
        route("GET", "/photos/{photoId}.jpg") { call ->
            val photo = catalog.photo(call.params.getValue("photoId").toLong()) ?: throw HttpError(404, "not_found", "No photo")
            BytesReply(photo.bytes, photo.type)
        }
        // CreateVariantRequestModel / EditVariantRequestModel: {"variant": VariantRequestModel}
        route("POST", "/{pageId}/products/{productId}/variants.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val product = catalog.product(store, call.params.getValue("productId").toLong())
            val json = variantBody(call)
            val variant = catalog.addVariant(product, json.string("name"))
            synchronized(catalog) { editVariant(variant, json) }
            Reply.ok(variantGson(variant))
        }
        route("PUT", "/{pageId}/products/{productId}/variants/{variantId}.json") { call ->
            val variant = ownedVariant(call)
            synchronized(catalog) { editVariant(variant, variantBody(call)) }
            Reply.ok(mapOf("variant" to variantGson(variant)))
        }
        // the product keeps at least one variant
        route("DELETE", "/{pageId}/products/{productId}/variants/{variantId}.json") { call ->
            val variant = ownedVariant(call)
            synchronized(catalog) {
                if (variant.product.variants.size == 1) throw HttpError(422, "last_variant", "A product keeps at least one variant")
                variant.product.variants.remove(variant)
            }
            Reply.ok(mapOf("success" to true))
        }
        // ProductVariant.StockMove: quantity (negative takes stock out), price, note, created_at
        route("POST", "/{pageId}/stock_moves/{variantId}.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val variant = catalog.variant(store, call.params.getValue("variantId").toLong())
            val json = call.json()
            val quantity = json.get("quantity")?.asInt ?: 0
            if (quantity == 0) throw HttpError(422, "invalid", "A stock move needs a quantity")
            if (quantity < 0 && variant.product.stockable && variant.available + quantity < 0) {
                throw HttpError(422, "insufficient_stock", "Only ${variant.available} available")
            }
            val move = catalog.move(variant, quantity, json.double("price") ?: 0.0, json.string("note"),
                json.string("created_at") ?: Instant.now().toString())
            Reply.ok(mapOf("id" to move.id, "quantity" to move.quantity, "type" to if (quantity > 0) "inbound" else "outbound"))
        }

        // --- REST: inventory2.InventoryService ---
        route("GET", "/{pageId}/inventory.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            Reply.ok(mapOf("settings" to mapOf("restock_threshold" to catalog.restockThreshold(store)),
                "products" to catalog.productsOf(store).map { mapOf("id" to it.id, "available" to it.available) }))
        }
        // SaveStockRequest {"settings": {"restock_threshold": n}}
        route("PUT", "/{pageId}/inventory/settings.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val threshold = call.json().getAsJsonObject("settings")?.get("restock_threshold")
                ?.takeIf { !it.isJsonNull }?.asInt ?: throw HttpError(422, "invalid", "No restock threshold given")
            if (threshold < 0) throw HttpError(422, "invalid", "The restock threshold can't be negative")
            catalog.setRestockThreshold(store, threshold)
            Reply.ok(mapOf("settings" to mapOf("restock_threshold" to threshold)))
        }

        // --- GraphQL ---
        // products(first: 30, token, status, search, after, scope, orderBy) { nodes pageInfo }
        graphql("ProductsGraphQuery") { call, variables ->
            val store = call.store(variables.string("appToken") ?: "")
            val status = variables.string("status")?.takeIf { it != "all" }
            val search = variables.string("searchQuery").orEmpty()
            val found = catalog.productsOf(store)
                .filter { status == null || catalog.status(store, it.stockable, it.available) == status }
                .filter { search.isEmpty() || it.name.orEmpty().contains(search, true) || it.parentSku == search }
                .filter {
                    when (variables.string("scope")) {
                        "enabled" -> it.enabled
                        "disabled" -> !it.enabled
                        else -> true
                    }
                }
                .let { sortProducts(it, variables.string("orderBy")) }
            val from = variables.string("after")?.toIntOrNull() ?: 0
            val page = found.drop(from).take(PAGE_SIZE)
            val end = from + page.size
            mapOf("products" to mapOf(
                "nodes" to page.map {
                    mapOf("id" to it.id.toString(), "name" to it.name,
                        "photo" to it.sortedPhotos.firstOrNull()?.let { photo -> mapOf("thumbnail" to photoUrl(call, photo)) },
                        "stockable" to it.stockable, "enabled" to it.enabled, "available" to it.available,
                        "reserved" to it.reserved, "parentSku" to it.parentSku)
                },
                "pageInfo" to mapOf("endCursor" to if (page.isEmpty()) null else end.toString(), "hasNextPage" to (end < found.size)),
            ))
        }
        // product(id, token) { ... variants photosProducts defaultVariant }
        graphql("ProductDetailGraphQuery") { call, variables ->
            val store = call.store(variables.string("appToken") ?: "")
            val product = catalog.productsOf(store).firstOrNull { it.id == variables.get("productId").asLong }
            mapOf("product" to product?.let { p ->
                mapOf("name" to p.name, "id" to p.id.toString(), "detail" to p.detail,
                    "thumbnail" to p.sortedPhotos.firstOrNull()?.let { photoUrl(call, it) }, "price" to p.price,
                    "sold" to p.sold, "stockable" to p.stockable, "enabled" to p.enabled, "whenOutOfStock" to p.whenOutOfStock,
                    "reserved" to p.reserved, "available" to p.available, "weight" to p.weight,
                    "priceBeforeDiscount" to p.priceBeforeDiscount, "cost" to p.cost, "variable" to (p.variants.size > 1),
                    "parentSku" to p.parentSku,
                    "variants" to p.variants.map {
                        mapOf("id" to it.id.toString(), "name" to it.name, "reserved" to it.reserved, "available" to it.available,
                            "status" to catalog.status(store, p.stockable, it.available), "code" to it.code, "sku" to it.sku)
                    },
                    "photosProducts" to p.sortedPhotos.map {
                        mapOf("thumbnail" to photoUrl(call, it), "photoId" to it.id, "position" to it.position, "original" to photoUrl(call, it))
                    },
                    "defaultVariant" to p.variants.firstOrNull()?.let { mapOf("id" to it.id.toString()) })
            })
        }
        // productVariant(id, token) { ... reservedOrderItems latestStockMoves }
        graphql("ProductDetailVariantGraphQuery") { call, variables ->
            val store = call.store(variables.string("appToken") ?: "")
            val variant = catalog.productsOf(store).flatMap { it.variants }.firstOrNull { it.id == variables.get("variantId").asLong }
            mapOf("productVariant" to variant?.let { v ->
                mapOf("id" to v.id.toString(), "name" to v.name, "price" to v.price, "code" to v.code, "sku" to v.sku,
                    "sold" to v.sold, "reserved" to v.reserved, "available" to v.available, "weight" to v.weight,
                    "priceBeforeDiscount" to v.priceBeforeDiscount,
                    "status" to catalog.status(store, v.product.stockable, v.available), "cost" to v.cost,
                    "profit" to v.cost?.let { v.price - it }, "actual" to v.actual,
                    "reservedOrderItems" to v.reservations.map {
                        mapOf("id" to it.id.toString(), "quantity" to it.quantity,
                            "order" to mapOf("id" to it.order.id.toString(), "no" to it.order.no, "stage" to it.order.stage))
                    },
                    "latestStockMoves" to v.moves.sortedByDescending { it.createdAt }.take(20).map {
                        mapOf("id" to it.id.toString(), "note" to it.note, "quantity" to it.quantity,
                            "quantityAbs" to Math.abs(it.quantity), "price" to it.price,
                            "type" to if (it.quantity > 0) "inbound" else "outbound", "createdAt" to it.createdAt,
                            "order" to it.order?.let { o -> mapOf("id" to o.id.toString(), "note" to o.note, "no" to o.no, "stage" to o.stage) })
                    })
            })
        }
    }

    /** The product list's orders (ProductOverviewFilter): newest first unless told otherwise. */
    private fun sortProducts(products: List<ProductCatalog.Product>, orderBy: String?) = when (orderBy) {
        "name" -> products.sortedBy { it.name.orEmpty().lowercase() }
        "bestsellers" -> products.sortedByDescending { it.sold }
        else -> products.sortedByDescending { it.id }
    }

    private fun photoUrl(call: Call, photo: ProductCatalog.Photo) = "${call.backend.url}photos/${photo.id}.jpg"

    private fun photoJson(call: Call, photo: ProductCatalog.Photo) =
        mapOf("id" to photo.id, "position" to photo.position, "thumbnail" to photoUrl(call, photo), "original" to photoUrl(call, photo))

    private fun photoOwner(call: Call): ProductCatalog.Product {
        val store = call.store(call.params.getValue("pageId"))
        return call.state.products.product(store, call.params.getValue("productId").toLong())
    }

    private fun ownedVariant(call: Call): ProductCatalog.Variant {
        val product = photoOwner(call)
        val id = call.params.getValue("variantId").toLong()
        return product.variants.firstOrNull { it.id == id } ?: throw HttpError(404, "not_found", "No variant $id")
    }

    private fun variantBody(call: Call): JsonObject {
        val json = call.json().getAsJsonObject("variant") ?: throw HttpError(422, "invalid", "No variant given")
        if (json.string("name").isNullOrBlank()) throw HttpError(422, "invalid", "A variant needs a name")
        return json
    }

    /** Sets the fields the request carries; a field left out keeps its value. */
    private fun edit(product: ProductCatalog.Product, json: JsonObject) {
        // a product of one variant keeps that variant's name and price in step with its own
        json.string("name")?.let { product.name = it; if (product.variants.size == 1) product.variants[0].name = it }
        json.string("detail")?.let { product.detail = it }
        json.double("price")?.let { product.price = it; if (product.variants.size == 1) product.variants[0].price = it }
        json.double("price_before_discount")?.let { product.priceBeforeDiscount = it }
        json.double("cost")?.let { product.cost = it }
        json.double("weight")?.let { product.weight = it }
        json.string("sku")?.let { product.parentSku = it }
        json.bool("stockable")?.let { product.stockable = it }
        json.bool("enabled")?.let { product.enabled = it }
        json.string("when_out_of_stock")?.let {
            if (it !in listOf("inform", "contact_only", "can_order")) throw HttpError(422, "invalid", "Unknown policy $it")
            product.whenOutOfStock = it
        }
    }

    private fun editVariant(variant: ProductCatalog.Variant, json: JsonObject) {
        json.string("name")?.let { variant.name = it }
        json.double("price")?.let { variant.price = it }
        json.string("code")?.let { variant.code = it }
        json.string("sku")?.let { variant.sku = it }
        json.double("weight")?.let { variant.weight = it }
        json.double("price_before_discount")?.let { variant.priceBeforeDiscount = it }
        json.double("cost")?.let { variant.cost = it }
    }

    /** A product as ProductGson.Product reads it. */
    private fun productGson(call: Call, product: ProductCatalog.Product): Map<String, Any?> {
        val photo = product.sortedPhotos.firstOrNull()
        return mapOf("id" to product.id, "name" to product.name, "price" to product.price, "detail" to product.detail,
            "photo" to photo?.let { photoUrl(call, it) }, "thumbnail" to photo?.let { photoUrl(call, it) }, "photo_id" to (photo?.id ?: 0),
            "enabled" to product.enabled, "item_code" to product.parentSku, "price_before_discount" to (product.priceBeforeDiscount ?: 0.0),
            "weight" to (product.weight ?: 0.0), "stockable" to product.stockable, "variants" to product.variants.map { variantGson(it) },
            "stock" to mapOf("actual" to product.variants.sumOf { it.actual }, "available" to product.available))
    }

    /** A variant as com.dralevia.page365.service.album.model.ProductVariant reads it. */
    private fun variantGson(variant: ProductCatalog.Variant) = mapOf(
        "id" to variant.id, "name" to variant.name, "code" to variant.code, "price" to variant.price,
        "price_before_discount" to (variant.priceBeforeDiscount ?: 0.0), "weight" to (variant.weight ?: 0.0),
        "stock" to mapOf("actual" to variant.actual, "available" to variant.available),
    )

    /** The file parts of a multipart body, with their content types. */
    private fun multipartFiles(call: Call): List<Pair<ByteArray, String>> {
        val type = call.header("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) throw HttpError(422, "invalid", "Photos come as a multipart form")
        val boundary = type.substringAfter("boundary=").trim('"')
        val files = mutableListOf<Pair<ByteArray, String>>()
        MultipartReader(Buffer().write(call.exchange.requestBody.readBytes()), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                if (part.headers["Content-Disposition"]?.contains("filename=") == true) {
                    files += part.body.readByteArray() to (part.headers["Content-Type"] ?: "application/octet-stream")
                }
            }
        }
        return files
    }

    private fun JsonObject.value(name: String): JsonElement? = get(name)?.takeIf { !it.isJsonNull }
    private fun JsonObject.string(name: String): String? = value(name)?.asString
    private fun JsonObject.double(name: String): Double? = value(name)?.asDouble
    private fun JsonObject.bool(name: String): Boolean? = value(name)?.asBoolean
}
