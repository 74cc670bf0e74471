// Stand-in back end (see StandInBackend.kt), albums area: app.product.ProductService's album
// (product category) endpoints, the photo import into products (BackendState.products) from files
// and from the store's Facebook and Instagram photos, and those photos (BackendState.catalog).
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import okhttp3.MultipartReader
import okio.Buffer

object AlbumRoutes {
    private const val PAGE_SIZE = 30

    fun register(backend: StandInBackend) = with(backend) {
        route("GET", "/{pageId}/product_categories.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val catalog = call.state.catalog
            var categories = catalog.categoriesOf(store.id).map { album(call, it) }
            if (call.query("sort") == "name") categories = categories.sortedBy { (it["name"] as String).lowercase() }
            // every_product adds the entry of all the store's products, id 0, first
            if (call.query("every_product") == "true") categories = listOf(everyProduct(call, store.id)) + categories
            Reply.ok(mapOf("product_categories" to categories))
        }
        route("POST", "/{pageId}/product_categories.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val body = call.json().getAsJsonObject("category") ?: JsonObject()
            val name = body.string("name")?.trim().orEmpty()
            if (name.isEmpty()) throw HttpError(422, "invalid", "An album needs a name")
            Reply.ok(album(call, call.state.catalog.addCategory(store.id, name, body.string("description").orEmpty())))
        }
        route("GET", "/{pageId}/product_categories/{id}.json") { call -> Reply.ok(album(call, category(call))) }
        route("PUT", "/{pageId}/product_categories/{id}.json") { call ->
            val category = category(call)
            val body = call.json().getAsJsonObject("category") ?: JsonObject()
            body.string("name")?.trim()?.let {
                if (it.isEmpty()) throw HttpError(422, "invalid", "An album needs a name")
                if (!category.isDefault) category.name = it
            }
            body.string("description")?.let { category.description = it }
            body.get("enabled")?.takeIf { it.isJsonPrimitive }?.let { category.enabled = it.asBoolean }
            Reply.ok(album(call, category) + ("success" to true))
        }
        route("DELETE", "/{pageId}/product_categories/{id}.json") { call ->
            val category = category(call)
            if (category.isDefault) throw HttpError(422, "invalid", "The default album can't be deleted")
            call.state.catalog.removeCategory(category)
            Reply.ok(mapOf("status" to "success"))
        }

        // One new product in the category per image file sent, or per Facebook/Instagram photo id.
        route("POST", "/{pageId}/products/import.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val catalog = call.state.catalog
            val products = call.state.products
            val categoryId = call.query("category_id")?.toLongOrNull()
            val category = categoryId?.let { catalog.category(store.id, it) }
                ?: throw HttpError(404, "not_found", "No album $categoryId")
            val type = call.header("Content-Type").orEmpty()
            val images = if (type.startsWith("multipart/")) {
                files(call.exchange, type.substringAfter("boundary=").trim('"'))
                    .map { (fileName, bytes) -> fileName.substringBeforeLast('.') to bytes }
                    .ifEmpty { throw HttpError(422, "invalid", "No image was sent") }
            } else {
                call.json().getAsJsonArray("photo_ids")?.map { it.asLong }.orEmpty()
                    .ifEmpty { throw HttpError(422, "invalid", "No photo was chosen") }
                    .map { id -> catalog.socialPhoto(id)?.takeIf { it.storeId == store.id } ?: throw HttpError(404, "not_found", "No photo $id") }
                    .map { it.name to it.bytes }
            }
            synchronized(products) {
                for ((name, bytes) in images) {
                    val product = products.addProduct(store, name)
                    product.photos += ProductCatalog.Photo(products.nextId(), 0, bytes, "image/jpeg")
                    catalog.putInCategory(product.id, category)
                }
            }
            Reply.ok(album(call, category) + ("success" to true))
        }
        route("GET", "/social/{photoId}.jpg") { call ->
            val photo = call.state.catalog.socialPhoto(call.params.getValue("photoId").toLong()) ?: throw HttpError(404, "not_found", "No photo")
            BytesReply(photo.bytes, "image/jpeg")
        }

        // The photos the store can import: ?type=facebook|instagram, newest first (group=album: album by album)
        route("GET", "/{pageId}/photos.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            var photos = call.state.catalog.socialPhotosOf(store.id, call.query("type").orEmpty())
            if (call.query("group") == "album") photos = photos.sortedBy { it.albumId }
            Reply.ok(mapOf("photos" to page(photos, call).map {
                mapOf("id" to it.id, "name" to it.name, "thumb_url" to socialUrl(call, it), "album_id" to it.albumId, "product" to null)
            }))
        }
        route("GET", "/{pageId}/albums.json") { call ->
            val store = call.store(call.params.getValue("pageId"))
            val catalog = call.state.catalog
            val type = call.query("type").orEmpty()
            val photos = catalog.socialPhotosOf(store.id, type)
            Reply.ok(mapOf("albums" to catalog.socialAlbumsOf(store.id, type).map { album ->
                val own = photos.filter { it.albumId == album.id }
                mapOf("id" to album.id, "name" to album.name, "sample_photos" to own.map { socialUrl(call, it) }, "photo_ids" to own.map { it.id })
            }))
        }
    }

    private fun category(call: Call): Catalog.Category {
        val store = call.store(call.params.getValue("pageId"))
        val id = call.params.getValue("id").toLongOrNull()
        return id?.let { call.state.catalog.category(store.id, it) } ?: throw HttpError(404, "not_found", "No album $id")
    }

    private fun <T> page(items: List<T>, call: Call): List<T> {
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    private fun socialUrl(call: Call, photo: Catalog.SocialPhoto) = "${call.backend.url}social/${photo.id}.jpg"

    private fun photoUrl(call: Call, product: ProductCatalog.Product) =
        product.sortedPhotos.firstOrNull()?.let { "${call.backend.url}photos/${it.id}.jpg" }

    /** The store's products in a category, newest first. */
    private fun productsIn(call: Call, category: Catalog.Category): List<ProductCatalog.Product> {
        val store = call.state.findStore(category.storeId.toString())!!
        return call.state.products.productsOf(store).filter { call.state.catalog.categoryOf(store.id, it.id) == category.id }.reversed()
    }

    /** An album as NewAlbumGson.Album reads it. */
    private fun album(call: Call, category: Catalog.Category): Map<String, Any?> {
        val products = productsIn(call, category)
        return mapOf(
            "id" to category.id, "name" to category.name, "description" to category.description,
            "thumbnail" to products.firstNotNullOfOrNull { photoUrl(call, it) }, "size" to products.size,
            "enabled" to category.enabled, "type" to "KronosAlbum", "editable" to !category.isDefault,
            "deletable" to !category.isDefault, "featured" to false, "slug" to "album-${category.id}",
            "sample_photos" to products.mapNotNull { photoUrl(call, it) }.take(4),
            "photo_ids" to products.mapNotNull { it.sortedPhotos.firstOrNull()?.id },
        )
    }

    private fun everyProduct(call: Call, storeId: Long): Map<String, Any?> {
        val products = call.state.products.productsOf(call.state.findStore(storeId.toString())!!).reversed()
        return mapOf("id" to 0, "name" to "latest", "size" to products.size, "enabled" to true, "editable" to false,
            "deletable" to false, "thumbnail" to products.firstNotNullOfOrNull { photoUrl(call, it) })
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** The file parts of a multipart body: (file name, bytes). */
    private fun files(exchange: HttpExchange, boundary: String): List<Pair<String, ByteArray>> {
        val files = ArrayList<Pair<String, ByteArray>>()
        MultipartReader(Buffer().write(exchange.requestBody.readBytes()), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val fileName = disposition.substringAfter("filename=\"", "").substringBefore('"')
                val bytes = part.body.readByteArray()
                if (fileName.isNotEmpty() && bytes.isNotEmpty()) files += fileName to bytes
            }
        }
        return files
    }
}
