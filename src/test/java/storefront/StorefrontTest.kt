/*
 * Drives StorefrontViewModel over real HTTP against an in-process StandInBackend. The fields seed
 * a user, a store and a session, and build a Retrofit client whose interceptor sends that session
 * as a cookie. The test saves Ann's account locally, builds the view model and waits for its
 * detail, which arrives without an explicit loadData call. It then sends two updates, waiting for
 * a refreshEvent after each one. Finally it reloads and checks the values in both the view model
 * and the back end's store settings. Every wait goes through settle, which pumps the Robolectric
 * main looper.
 */
package storefront

import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.service.StorefrontApi
import app.page.AndroidResourceProvider
import app.settings.item.StorefrontViewModel
import backend.StandInBackend
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference

// The storefront home's view model (StorefrontMainFragment) against the stand-in back end, built the
// way NetworkModule builds its client. Rather than MyApplication, which starts the whole app: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StorefrontTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own started back
     * end, and stop shuts it down afterwards. The fields below run in declaration order and read
     * backend.url and backend.state, so this one must come first.
     */
    private val backend = StandInBackend().start()
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val session = backend.state.openSession(user)
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The interceptor adds the "_page365_session" cookie to every request, so each call made
     * through this client belongs to the session opened above.
     */
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build())
        .build()
    private val prefs = AccountInfoLocalDataSource(context, Gson())

    @After
    fun stop() = backend.shutdown()

    /**
     * Polls done() for up to five seconds. Each round idles the main looper so that posted
     * LiveData values and main-thread callbacks run. The short sleep then gives the view model's
     * Dispatchers.IO work time to finish on its own threads. done() is checked once more after the
     * loop, so a result that lands right at the deadline still passes; otherwise the test fails
     * with "no answer".
     */
    private fun settle(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer", done())
    }

    @Test
    fun theStorefrontHomeShowsTheImagesAndSavesTheTrackingIds() {
        // Only the logo setting is set, so the loaded detail has a logo URL while its cover object
        // is present with a null url.
        store.settings["storefront_logo"] = backend.url + "uploads/annshop/storefront_logo"
        // The account is fetched by username through the same cookie client and saved in prefs
        // before the view model is built. That prefs instance is then handed to the view model.
        runBlocking { prefs.setAccount(retrofit.create(AccountApi::class.java).getAccountByUsername("annshop")) }
        // Dispatchers.IO runs the view model's work off the main thread, which is why settle both
        // sleeps and idles the looper.
        val viewModel = StorefrontViewModel(AllowAll, retrofit.create(StorefrontApi::class.java), prefs,
            AndroidResourceProvider(WeakReference(context)), Dispatchers.IO)
        settle { viewModel.detail.value != null }
        assertEquals(backend.url + "uploads/annshop/storefront_logo", viewModel.detail.value!!.logo!!.url)
        assertEquals(null, viewModel.detail.value!!.cover!!.url)

        // Each refreshEvent emission adds one entry. Counting the entries shows when each save has
        // finished, and observeForever needs no lifecycle owner.
        val saved = mutableListOf<Unit>()
        viewModel.refreshEvent.observeForever { saved += it }
        // The assertions at the end show that the value given to updateStorefronName comes back as
        // the Facebook pixel and as the store's "merchant_pixel_tracker" setting. The value given
        // to updateStorefronDescription comes back as the Google Analytics id. The test waits for
        // each save before starting the next, so the two never overlap.
        viewModel.updateStorefronName("PIXEL-42")
        settle { saved.size == 1 }
        viewModel.updateStorefronDescription("G-7")
        settle { saved.size == 2 }

        // The test waits on googleAnalytics, the value written last. Once the reload shows it,
        // both updates must already be stored.
        viewModel.loadData()
        settle { viewModel.detail.value!!.details?.googleAnalytics == "G-7" }
        assertEquals("PIXEL-42", viewModel.detail.value!!.details!!.facebookPixel)
        // Reading the back end's own settings shows the pixel was stored on the server, not just
        // held in the view model.
        assertEquals("PIXEL-42", store.settings["merchant_pixel_tracker"])
    }
}
