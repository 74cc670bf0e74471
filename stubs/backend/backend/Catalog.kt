// Stand-in back end (see StandInBackend.kt), albums area: each store's product categories
// ("albums") and which category each of its products (BackendState.products) is in, and the photos
// the store can import from its Facebook page and Instagram account. A test seeds the social
// photos (addSocialAlbum, addSocialPhoto); the rest is made through the routes in AlbumRoutes.kt.
package backend

import java.util.concurrent.atomic.AtomicLong

class Catalog {
    class Category(val id: Long, val storeId: Long, var name: String, var description: String, val isDefault: Boolean) {
        var enabled = true
    }

    class SocialAlbum(val id: Long, val storeId: Long, val type: String, val name: String)

    class SocialPhoto(val id: Long, val storeId: Long, val type: String, val albumId: Long, val name: String, val bytes: ByteArray)

    private val ids = AtomicLong(900_000)
    private val categories = LinkedHashMap<Long, Category>()
    private val categoryOfProduct = HashMap<Long, Long>()
    private val socialAlbums = LinkedHashMap<Long, SocialAlbum>()
    private val socialPhotos = LinkedHashMap<Long, SocialPhoto>()

    /** The store's categories, its default one ("product_category.default_name") first. */
    @Synchronized
    fun categoriesOf(storeId: Long): List<Category> {
        if (categories.values.none { it.storeId == storeId && it.isDefault }) {
            val id = ids.incrementAndGet()
            categories[id] = Category(id, storeId, DEFAULT_NAME, "", isDefault = true)
        }
        return categories.values.filter { it.storeId == storeId }.sortedByDescending { it.isDefault }
    }

    @Synchronized
    fun category(storeId: Long, id: Long): Category? = categoriesOf(storeId).firstOrNull { it.id == id }

    @Synchronized
    fun addCategory(storeId: Long, name: String, description: String): Category =
        Category(ids.incrementAndGet(), storeId, name, description, isDefault = false).also { categories[it.id] = it }

    /** Removes a category; its products go back to the store's default category. */
    @Synchronized
    fun removeCategory(category: Category) {
        categoryOfProduct.values.removeAll { it == category.id }
        categories.remove(category.id)
    }

    /** The category a product is in: the one it was put in, else the store's default one. */
    @Synchronized
    fun categoryOf(storeId: Long, productId: Long): Long =
        categoryOfProduct[productId] ?: categoriesOf(storeId).first { it.isDefault }.id

    @Synchronized
    fun putInCategory(productId: Long, category: Category) {
        categoryOfProduct[productId] = category.id
    }

    @Synchronized
    fun addSocialAlbum(storeId: Long, type: String, name: String): SocialAlbum =
        SocialAlbum(ids.incrementAndGet(), storeId, type, name).also { socialAlbums[it.id] = it }

    @Synchronized
    fun addSocialPhoto(album: SocialAlbum, name: String, bytes: ByteArray): SocialPhoto =
        SocialPhoto(ids.incrementAndGet(), album.storeId, album.type, album.id, name, bytes).also { socialPhotos[it.id] = it }

    @Synchronized
    fun socialAlbumsOf(storeId: Long, type: String): List<SocialAlbum> =
        socialAlbums.values.filter { it.storeId == storeId && it.type == type }

    /** The store's photos of one source, newest first. */
    @Synchronized
    fun socialPhotosOf(storeId: Long, type: String): List<SocialPhoto> =
        socialPhotos.values.filter { it.storeId == storeId && it.type == type }.reversed()

    @Synchronized
    fun socialPhoto(id: Long): SocialPhoto? = socialPhotos[id]

    companion object {
        const val DEFAULT_NAME = "product_category.default_name"
    }
}
