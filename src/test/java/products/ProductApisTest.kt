/*
 * Checks the product GraphQL queries and the ProductVariantApi and InventoryService REST calls end
 * to end against a StandInBackend server. The fields create one user, a store tied to that user's
 * id, and a session for that user. One OkHttpClient attaches the session cookie and is shared by
 * Apollo, Retrofit and the raw photo download, so every call runs as that user. Each test seeds
 * the catalog directly, calls the network layer, and then checks the GraphQL response or the
 * catalog objects themselves. The server is shut down after each test.
 */
package products

import app.merchandise.data.MerchandiseEditRequest
import app.product.graphql.ProductDetailGraphQuery
import app.product.graphql.ProductDetailVariantGraphQuery
import app.product.graphql.ProductsGraphQuery
import backend.StandInBackend
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.network.okHttpClient
import com.dralevia.page365.service.album.model.ProductVariant
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import inventory2.InventoryService
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import photo.PhotoUpdateRequest
import product.variant.CreateVariantRequestModel
import product.variant.ProductVariantApi
import product.variant.VariantRequestModel
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stock.model.SaveStockRequest
import stock.model.StockSettings

// The product screens' GraphQL queries and REST services against the stand-in back end, built the
// way NetworkModule builds its clients. Rather than MyApplication, which starts the whole app: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductApisTest {
    /**
     * Started in a field initializer, so each test's fresh JUnit instance gets its own server, and
     * stop() shuts it down afterwards.
     */
    private val backend = StandInBackend().start()
    /**
     * The first argument is the same id later passed to addStore, which ties the store to this
     * user; the last test expects a store added under another id to answer 403.
     */
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val catalog = backend.state.products
    /**
     * This session value is what the interceptor sends as a cookie on every request.
     */
    private val session = backend.state.openSession(user)

    /**
     * GraphQL queries, REST calls and the photo download all go through this client, so all of
     * them carry the session cookie.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
    }.build()
    /**
     * backend.url is used as a prefix here and as Retrofit's base URL, which Retrofit only accepts
     * with a trailing slash.
     */
    private val apollo = ApolloClient.Builder().serverUrl(backend.url + "v1.0/graphql").okHttpClient(client).build()
    /**
     * Two call adapters are registered because ProductVariantApi is called with suspend functions,
     * while InventoryService results are read with blockingGet.
     */
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(backend.url)
        .client(client)
        .build()
    private val products = retrofit.create(ProductVariantApi::class.java)

    @After
    fun stop() = backend.shutdown()

    /**
     * Builds a product list query for this store's app token. presentIfNotNull turns a null
     * status, search or cursor into Optional.Absent, so that variable is left out rather than sent
     * as null. The scope is always "enabled" and the last variable is always absent.
     */
    private fun listQuery(status: String? = null, search: String? = null, after: String? = null) = ProductsGraphQuery(
        store.appToken, Optional.presentIfNotNull(status), Optional.presentIfNotNull(search),
        Optional.presentIfNotNull(after), Optional.Present("enabled"), Optional.Absent,
    )

    /**
     * Any GraphQL error fails the test through dataAssertNoErrors, and the !! fails it when the
     * products field is missing.
     */
    private suspend fun list(query: ProductsGraphQuery) = apollo.query(query).execute().dataAssertNoErrors.products!!

    @Test
    fun productListPagesThirtyAtATimeAndFiltersByStockAndName() = runBlocking {
        // Each of the 32 shirts gets 5 in stock on its first variant, so none is sold out; with
        // Hat that makes 33 enabled products.
        repeat(32) { i -> catalog.move(catalog.addProduct(store, "Shirt $i").variants[0], 5) }
        catalog.addProduct(store, "Hat")
        // Disabled after it is added: the product exists in the catalog, but the "enabled" scope
        // must leave it out.
        catalog.addProduct(store, "Hidden").enabled = false

        // 33 enabled products: the first page holds 30 and the page after endCursor holds the
        // remaining 3.
        val first = list(listQuery())
        assertEquals(30, first.nodes!!.size)
        assertTrue(first.pageInfo.hasNextPage)
        // newest first; a product without photos has no photo
        assertEquals("Hat", first.nodes!![0]!!.name)
        assertNull(first.nodes!![0]!!.photo)
        val rest = list(listQuery(after = first.pageInfo.endCursor))
        assertEquals(3, rest.nodes!!.size)
        assertFalse(rest.pageInfo.hasNextPage)
        // the disabled product is out of the "enabled" scope
        assertFalse((first.nodes!! + rest.nodes!!).any { it!!.name == "Hidden" })

        // Hat is the only product with no stock move, so it alone is sold out, with 0 available.
        val soldOut = list(listQuery(status = "sold_out"))
        assertEquals(listOf("Hat"), soldOut.nodes!!.map { it!!.name })
        assertEquals(0, soldOut.nodes!![0]!!.available)
        // The lowercase search still matches the capitalised name, and no other name contains
        // "shirt 31".
        assertEquals(listOf("Shirt 31"), list(listQuery(search = "shirt 31")).nodes!!.map { it!!.name })
    }

    @Test
    fun productEditsVariantsAndPhotosReachTheDetail() = runBlocking {
        // The product starts with one variant at index 0, which later stays the default variant
        // and shows the product's new name.
        val product = catalog.addProduct(store, "Mug", price = 90.0)
        products.updateProduct("annshop", product.id, MerchandiseEditRequest(MerchandiseEditRequest.Product(
            product.id, name = "Blue mug", price = 120.0, whenOutOfStock = MerchandiseEditRequest.OutOfStockPolicy.CAN_ORDER)))
        // The added variant becomes product.variants[1]; the detail later reads back its name
        // "Large" and code "L-1".
        products.createVariant("annshop", product.id, CreateVariantRequestModel(
            VariantRequestModel("Large", 150.0, "L-1", "MUG-L", 0.5, null, 60.0)))
        val jpeg = "image/jpeg".toMediaType()
        // A new_version flag plus indexed photos[n][file] parts. The JPEG bodies are plain text,
        // so the download below can be compared as a string.
        products.uploadPhotos("annshop", product.id, listOf(
            MultipartBody.Part.createFormData("new_version", "true"),
            MultipartBody.Part.createFormData("photos[0][file]", "a.jpg", "first".toByteArray().toRequestBody(jpeg)),
            MultipartBody.Part.createFormData("photos[1][file]", "b.jpg", "second".toByteArray().toRequestBody(jpeg)),
        ))
        // Read from the catalog after the upload in their current order, so uploaded[0] holds
        // "first" and uploaded[1] holds "second".
        val uploaded = product.sortedPhotos
        // PhotoUpdateRequest(0) moves the second photo to position 0.
        products.updatePhoto("annshop", product.id, uploaded[1].id, PhotoUpdateRequest(0))

        // GraphQL takes Int ids while the catalog ids are Long, hence toInt.
        val detail = apollo.query(ProductDetailGraphQuery(store.appToken, product.id.toInt())).execute().dataAssertNoErrors.product!!
        assertEquals("Blue mug", detail.name)
        assertEquals(120.0, detail.price!!, 0.0)
        assertEquals("can_order", detail.whenOutOfStock)
        // variable is true because the product now has two variants.
        assertEquals(true, detail.variable)
        assertEquals(listOf("Blue mug", "Large"), detail.variants!!.map { it.name })
        assertEquals("L-1", detail.variants!![1].code)
        // The default variant is the one created with the product, not the added one; GraphQL
        // returns its id as a string.
        assertEquals(product.variants[0].id.toString(), detail.defaultVariant!!.id)
        // the second photo moved to the front, and its URL serves the uploaded file
        assertEquals(listOf(uploaded[1].id.toInt(), uploaded[0].id.toInt()), detail.photosProducts!!.map { it.photoId })
        // After the reorder, the product thumbnail is that of its front photo.
        assertEquals(detail.photosProducts!![0].thumbnail, detail.thumbnail)
        val file = client.newCall(okhttp3.Request.Builder().url(detail.thumbnail!!).build()).execute()
        assertEquals("second", file.body!!.string())

        // Removing the front photo and the added variant leaves one photo and one variant, so the
        // product is no longer variable.
        products.deletePhoto("annshop", product.id, uploaded[1].id)
        products.deleteVariant("annshop", product.id, product.variants[1].id)
        val after = apollo.query(ProductDetailGraphQuery(store.appToken, product.id.toInt())).execute().dataAssertNoErrors.product!!
        assertEquals(listOf(uploaded[0].id.toInt()), after.photosProducts!!.map { it.photoId })
        assertEquals(false, after.variable)
    }

    @Test
    fun stockMovesAndReservationsShowInTheVariantDetail() = runBlocking {
        val variant = catalog.addProduct(store, "Tea", price = 50.0).variants[0]
        // Two units are reserved for order 17 before any stock exists.
        catalog.reserve(variant, 2, orderNo = 17, stage = "pending")
        // 10 units come in at a cost of 30.0 and then 3 go out, so actual becomes 7.
        products.createStockMove("annshop", variant.id, ProductVariant.StockMove().apply {
            setQuantity(10); setPrice(30.0); setNote("delivery"); setCreatedAt("2024-01-01T10:00:00Z")
        })
        products.createStockMove("annshop", variant.id, ProductVariant.StockMove().apply {
            setQuantity(-3); setNote("broken"); setCreatedAt("2024-01-02T10:00:00Z")
        })
        // taking out more than is available is refused
        val refused = runCatching {
            products.createStockMove("annshop", variant.id, ProductVariant.StockMove().apply { setQuantity(-6) })
        }.exceptionOrNull() as HttpException
        assertEquals(422, refused.code())

        val detail = apollo.query(ProductDetailVariantGraphQuery(store.appToken, variant.id.toInt())).execute()
            .dataAssertNoErrors.productVariant!!
        // actual counts moves only (7). The 2 reserved are subtracted to give 5 available, and the
        // refused move changed nothing.
        assertEquals(7, detail.actual)
        assertEquals(2, detail.reserved)
        assertEquals(5, detail.available)
        assertEquals(listOf(17), detail.reservedOrderItems!!.map { it!!.order!!.no })
        // Latest moves come newest first, so the outbound move precedes the inbound one;
        // quantityAbs drops the sign of -3.
        val latest = detail.latestStockMoves!!.map { it!! }
        assertEquals(listOf("broken", "delivery"), latest.map { it.note })
        assertEquals(listOf("outbound", "inbound"), latest.map { it.type })
        assertEquals(3, latest[0].quantityAbs)
        assertEquals("2024-01-02T10:00:00Z", latest[0].createdAt)
    }

    @Test
    fun restockThresholdMarksProductsLowAndReadsBack() = runBlocking {
        // InventoryService returns Rx types, which are read here with blockingGet.
        val inventory = retrofit.create(InventoryService::class.java)
        // Soap has 3 and Salt has 9. With a threshold of 5, only Soap falls below it and counts as
        // low, while Salt is in stock.
        catalog.move(catalog.addProduct(store, "Soap").variants[0], 3)
        catalog.move(catalog.addProduct(store, "Salt").variants[0], 9)

        // The threshold is saved over REST, then read back from the same API and through the
        // GraphQL status filter.
        val saved = inventory.updateSettings("annshop", SaveStockRequest(StockSettings(5))).blockingGet()
        assertTrue(saved.isSuccessful)
        assertEquals(5, inventory.getInventory("annshop").blockingGet().body()!!.settings!!.restockThreshold)
        assertEquals(listOf("Soap"), list(listQuery(status = "low")).nodes!!.map { it!!.name })
        assertEquals(listOf("Salt"), list(listQuery(status = "in_stock")).nodes!!.map { it!!.name })

        // another user's store is not reachable
        backend.state.addStore("fb-2", "bobshop", "Bob's shop")
        // A store tied to another user id answers 403 for this session. The Rx response carries
        // the code instead of throwing.
        assertEquals(403, inventory.getInventory("bobshop").blockingGet().code())
    }
}
