/*
 * Drives the album list and album detail presenters, the product import calls and the import view
 * model against a StandInBackend, whose state each test seeds directly and then reads back to
 * check what the calls changed. Every request goes through a Retrofit ProductService whose OkHttp
 * client carries the session opened for the seeded user. Presenter answers come back on the main
 * looper, so tests poll their recording views with await, which idles that looper between checks.
 * The direct service calls block on this thread instead. The back end is shut down after each
 * test.
 */
package albums

import album.detail.AlbumDetailPresenter
import album.detail.AlbumDetailPresenterImpl
import account.network.AccountInfoLocalDataSource
import account.network2.AccountNetwork
import album.detail.AlbumDetailView
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.album.AlbumPresenter
import app.album.AlbumPresenterImpl
import app.album.AlbumView
import app.page.AndroidResourceProvider
import app.product.importer.ProductImportBuilderImpl
import app.product.importer.ProductImportViewModel
import app.product.ProductService
import backend.StandInBackend
import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel
import com.dralevia.page365.flow.generic.album.main.contract.MainAlbumContract
import com.dralevia.page365.service.album.model.ImportProductListToAlbumRequest
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.lang.ref.WeakReference

// The album screens' presenters and the photo import, through app.product.ProductService against
// the stand-in back end, built the way NetworkModule builds its client. MyApplication is not in the
// build yet: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumsTest {
    /**
     * JUnit builds a new instance for every test, so each test starts its own back end with fresh
     * state, shut down again in stop.
     */
    private val backend = StandInBackend().start()
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    /**
     * The second argument is the name every presenter and service call below uses to address the
     * store.
     */
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    /**
     * The session opened here is the one the client's cookie names, so every call below is made as
     * this user.
     */
    private val session = backend.state.openSession(user)
    /**
     * Tests add categories and social albums here and read them back to see what a call changed.
     */
    private val catalog = backend.state.catalog

    /**
     * Each outgoing request is rebuilt with the session cookie added before it is sent.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
    }.build()
    /**
     * Retrofit picks, for each service method, a registered call adapter that accepts its return
     * type. The tests here use RxJava singles through blockingGet and plain calls through execute.
     */
    private val service = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(backend.url)
        .client(client)
        .build()
        .create(ProductService::class.java)

    /**
     * Runs after every test, passed or failed, so no back end is left listening.
     */
    @After
    fun stop() = backend.shutdown()

    /** Runs the main looper (where Retrofit answers) until [value] has one. */
    private fun <T> await(value: () -> T?): T {
        // Polls at most 250 times with a 20 ms sleep between tries, about five seconds, before
        // failing.
        repeat(250) {
            // Idling runs every task queued on the paused main looper, which is where the
            // callbacks that fill the views' fields are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            // The first non-null value ends the wait at once and is returned as a non-null T.
            value()?.let { return it }
            Thread.sleep(20)
        }
        fail("no answer")
        // fail always throws, so this line never runs. It only lets the compiler see that the
        // function cannot fall off its end.
        throw AssertionError()
    }

    /**
     * Records the last list, saved id, removed id and error that the album presenter reports. The
     * other view calls are ignored.
     */
    private class Albums : AlbumView {
        var shown: List<MainAlbumContract.ViewModel>? = null
        var saved: Long? = null
        var removed: Long? = null
        var error: String? = null
        override fun showAlbums(items: List<MainAlbumContract.ViewModel>) { shown = items }
        override fun showAlbumDetail(token: String, viewModel: MainAlbumContract.ViewModel) = Unit
        override fun onAlbumRemoved(id: Long) { removed = id }
        override fun onAlbumSaved(id: Long) { saved = id }
        override fun showError(error: String) { this.error = error }
        override fun setRefreshing(active: Boolean) = Unit
        override fun setEnabled(enabled: Boolean) = Unit
        override fun setPresenter(presenter: AlbumPresenter) = Unit
    }

    /**
     * Does the same for the album detail presenter. showProducts keeps a copy, so the recorded
     * contents stay the same if the caller's list is changed later.
     */
    private class Products : AlbumDetailView {
        var shown: List<AlbumDetailUiModel>? = null
        var saved: Long? = null
        var error: String? = null
        override fun showProducts(products: List<AlbumDetailUiModel>) { shown = products.toList() }
        override fun showMoreProducts(products: List<AlbumDetailUiModel>) = Unit
        override fun onProductSaved(productId: Long) { saved = productId }
        override fun showAddedProduct(albumId: String, product: AlbumDetailUiModel) = Unit
        override fun showError(error: String) { this.error = error }
        override fun setRefreshing(active: Boolean) = Unit
        override fun setEnabled(enabled: Boolean) = Unit
        override fun setPresenter(presenter: AlbumDetailPresenter) = Unit
    }

    @Test
    fun theAlbumListShowsTheStoresAlbumsAndSavesAndRemovesThem() {
        // The category is added before start, so the first load already lists it next to the
        // store's default album.
        val shoes = catalog.addCategory(store.id, "Shoes", "Summer shoes")
        val view = Albums()
        val presenter = AlbumPresenterImpl(view, service, "annshop")

        // start loads the albums, and its answer is awaited through the view.
        presenter.start()
        val albums = await { view.shown }
        // The default album comes first, then the one added above.
        assertEquals(listOf("product_category.default_name", "Shoes"), albums.map { it.title })
        // the default album is never deletable
        assertEquals(listOf(false, true), albums.map { it.canDelete() })

        val shown = albums[1]
        // Only the enabled flag is changed on the view model. The last check below confirms that
        // the save carried the description over unchanged.
        shown.setEnabled(false)
        presenter.saveAlbum(shown)
        assertEquals(shoes.id, await { view.saved })
        // shoes is read after the call, so these checks see what the save wrote into the back
        // end's catalog.
        assertFalse(shoes.enabled)
        assertEquals("Summer shoes", shoes.description)

        presenter.removeAlbum(shoes.id)
        assertEquals(shoes.id, await { view.removed })
        // The category is gone from the catalog itself, not only from the shown list.
        assertNull(catalog.category(store.id, shoes.id))

        // Removing the default album is refused, and the presenter reports the error text
        // isNotSuccessful.
        presenter.removeAlbum(albums[0].id)
        assertEquals("isNotSuccessful", await { view.error })
    }

    @Test
    fun aSearchFindsTheStoresProductsAndOneIsHidden() {
        // Two products are seeded, and only one of their names contains the search term.
        val mug = backend.state.products.addProduct(store, "Blue mug", price = 120.0)
        backend.state.products.addProduct(store, "Red cap", price = 80.0)
        val view = Products()
        val presenter = AlbumDetailPresenterImpl(view, service, "annshop")

        // The search answer arrives through showProducts, just like a normal load.
        presenter.search("mug")
        val found = await { view.shown }
        assertEquals(listOf("Blue mug"), found.map { it.title })
        // A delta of 0.0 requires the price to arrive exactly as stored.
        assertEquals(120.0, found[0].price, 0.0)

        // The product is disabled on the view model. The update must keep its price, which is
        // checked below.
        found[0].setEnabledWithProduct(false)
        presenter.updateProduct(found[0])
        assertEquals(mug.id, await { view.saved })
        assertFalse(mug.enabled)
        assertEquals(120.0, mug.price, 0.0)
    }

    @Test
    fun photosImportedFromFilesAndFromFacebookBecomeProductsOfTheAlbum() {
        val shoes = catalog.addCategory(store.id, "Shoes", "")
        val summer = catalog.addSocialAlbum(store.id, "facebook", "Summer")
        // The bytes serve only as the photo's image content for the import.
        val sandal = catalog.addSocialPhoto(summer, "Sandal", byteArrayOf(1, 2, 3))
        val boot = File.createTempFile("boot", ".jpg").apply { writeBytes(byteArrayOf(4, 5)) }

        // the gallery tab's files go as the import screen sends them: one part per file, named by its place
        val part = MultipartBody.Part.createFormData("1", boot.name, boot.asRequestBody("image/jpeg".toMediaType()))
        // blockingGet waits for the RxJava single on this thread, so no looper idling is needed.
        // The body lists the created products, one for the single part sent.
        val fromFiles = service.importProductsFromParts("annshop", shoes.id, listOf(part)).blockingGet()
        assertTrue(fromFiles.isSuccessful)
        assertEquals(1L, fromFiles.body()!!.size)

        // what the Facebook tab lists: its albums with their photo ids, and the photos
        val fbAlbums = service.listAlbumsOfType("annshop", "facebook").blockingGet().body()!!.albums
        // There is one facebook-type album, and its photo id list holds just the seeded photo.
        assertEquals(listOf(listOf(sandal.id)), fbAlbums.map { it.photoIds })
        val photos = service.getFacebookPhotoList("annshop").blockingGet().body()!!.photos
        assertEquals(listOf("Sandal"), photos.map { it.name })
        // The request names the photos by id and repeats the target album id given in the path.
        val imported = service.importProductsToAlbum("annshop", shoes.id,
            ImportProductListToAlbumRequest(photos.map { it.id }.toMutableList(), shoes.id)).blockingGet()
        assertTrue(imported.isSuccessful)
        assertEquals(shoes.id, imported.body()!!.albumId)

        val inAlbum = service.listProducts("annshop", shoes.id, 1, null).execute().body()!!.products
        // A product imported from a file takes the file name without its extension, and one from a
        // photo takes the photo's name. The names are compared as a set, so the listing order is
        // not checked.
        assertEquals(setOf(boot.nameWithoutExtension, "Sandal"), inAlbum.map { it.name }.toSet())
        // Every imported product gets an image URL, whichever way it came in.
        inAlbum.forEach { assertNotNull(it.imageUrl) }
        // the other albums don't get them
        val default = catalog.categoriesOf(store.id).first().id
        // Page 1 with no search term lists the whole default album, which must still be empty.
        assertEquals(emptyList<Any>(), service.listProducts("annshop", default, 1, null).execute().body()!!.products)

        // an album of another store's, or none, is refused
        assertEquals(404, service.importProductsToAlbum("annshop", 1, ImportProductListToAlbumRequest(mutableListOf(sandal.id), 1)).blockingGet().code())
    }

    @Test
    fun theImportScreenOffersTheStoresAlbumsAndImportsOnlyWithAnAlbumAndAPhoto() {
        val shoes = catalog.addCategory(store.id, "Shoes", "")
        // The view model takes the store's name from the saved account, so an account holding only
        // the username is stored first.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val account = AccountInfoLocalDataSource(app, Gson())
        account.setAccount(Gson().fromJson("""{"username":"annshop"}""", AccountNetwork::class.java))
        // The dispatcher is passed in rather than fixed. The categories are awaited by polling the
        // LiveData value with main looper idling.
        val model = ProductImportViewModel(account, service, AndroidResourceProvider(WeakReference(app)),
            ProductImportBuilderImpl(), Dispatchers.IO)

        val albums = await { model.getCategories().value }
        // Every category of the store is offered, default included, in the back end's order.
        assertEquals(catalog.categoriesOf(store.id).map { it.id }, albums.map { it.id })
        assertEquals("Shoes", albums.single { it.id == shoes.id }.name)

        // The empty observers keep both LiveData active, so any value derived only while observed
        // is computed rather than left null.
        val count = model.getSelectedCountLive().apply { observeForever {} }
        val ready = model.getHasSelectionLive().apply { observeForever {} }
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        // Two selected URLs give a count of 2. Readiness also needs an album, so it stays false
        // here.
        model.setUrlList(listOf("https://img/1.jpg", "https://img/2.jpg"))
        idle()
        assertEquals(2, count.value)
        assertEquals(false, ready.value) // no album chosen yet
        model.setSelectedAlbumId(shoes.id)
        // With an album chosen and photos selected, readiness turns true, even though the album
        // items given are empty.
        model.setAlbumItems(emptyList())
        idle()
        assertEquals(true, ready.value)
        // Clearing the selection drops the count to 0 and makes readiness false again, even with
        // the album still chosen.
        model.setUrlList(emptyList())
        idle()
        assertEquals(0, count.value)
        assertEquals(false, ready.value)
    }
}
