/*
 * Exercises the store-onboarding use cases of app.tordara.domain against StandInBackend while
 * signed in as Ann. It checks the store records the backend keeps and the account saved on the
 * device. Every use case shares one Retrofit client whose interceptor adds the session cookie from
 * signIn. Each use case returns a Flow that first() drives, and that call runs its request. Device
 * state is checked through AccountInfoLocalDataSource on the same context, which the tests expect
 * to return the account the use cases made current.
 */
package login

import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.data.ApiService
import app.data.ReportService
import app.facebook.mapToFacebookPageInfo
import app.merchant.AccountStructuralAddressState
import app.tordara.domain.CheckStoreUrlUseCase
import app.tordara.domain.CreateStoreUseCase
import app.tordara.domain.GetAccountUseCase
import app.tordara.domain.GetInActiveAccountsUseCase
import app.tordara.domain.GetNorleVelDisableUseCase
import app.tordara.domain.ReactiveStoreUseCase
import app.tordara.domain.UpdateStoreInfoUseCase
import app.tordara.domain.UploadStoreImageUseCase
import backend.StandInBackend
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreOnboardingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()
    private val gson = Gson()
    /**
     * Set by signIn, and holds the raw Set-Cookie header.
     */
    private var session: String? = null

    // The converter NetworkModule.createRetrofit uses, the session cookie sent as CookieInterceptor does
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Only the part before the first ';' is sent, so cookie attributes such as Path stay
            // out of the request.
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()
    private val api = retrofit.create(AccountApi::class.java)
    // as app.di2.AppModules builds them
    private val accountPreferences = ApiService(context, Gson())
    /**
     * CreateStoreUseCase reads the user's saved data from this file, and the tests write to it to
     * control what gets sent.
     */
    private val userPrefs = context.getSharedPreferences("pref_user", Context.MODE_PRIVATE)
    private val currentAccount = AccountInfoLocalDataSource(context, gson)

    @Before
    fun signIn() {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1", email = "ann@example.com")
        session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun aNewStoreIsCreatedWithItsDetailsAndBecomesTheCurrentAccount() = runBlocking {
        // The email under "key_data" becomes the new store's email setting. The second test writes
        // no "key_data", and its created store has no email.
        userPrefs.edit().putString("key_data", """{"email":"ann@example.com"}""").commit()
        // true means the URL is free. Once the store exists, the same check gives false.
        assertTrue(CheckStoreUrlUseCase(api)("annshop").first())

        // The about text is null here and comes back as an empty string.
        val created = CreateStoreUseCase(api, userPrefs, gson)(CreateStoreUseCase.Params("Ann's shop", "annshop", null, true)).first()
        assertEquals("annshop", created.username)
        assertEquals("", created.storeAbout)
        assertFalse(CheckStoreUrlUseCase(api)("annshop").first())

        // An empty AccountStructuralAddressState is left out of the request, as the last settings
        // check shows.
        UpdateStoreInfoUseCase(api)(UpdateStoreInfoUseCase.Params(created.id, contact = "0812345678",
            category = "fashion", structuralAddress = AccountStructuralAddressState())).first()
        // Fetching the account also makes it the current one, which is read at the end.
        GetAccountUseCase(api, accountPreferences, gson)(GetAccountUseCase.Params(created.id)).first()

        val store = backend.state.findStore("annshop")!!
        assertEquals("ann@example.com", store.settings["email"])
        assertEquals("0812345678", store.settings["phone"])
        assertEquals("fashion", store.settings["category"])
        assertFalse("an empty address is not sent", "structural_address" in store.settings)
        assertEquals("annshop", currentAccount.getAccount()!!.username)
    }

    @Test
    fun theStructuralAddressIsOnlyForPhilippineStoresWithTheFeatureOn() = runBlocking {
        // The user's language decides phStructuralAddressEnabled: "ph" gives true and "th" gives
        // false for otherwise identical calls.
        backend.state.userOf("fb-1")!!.lang = "ph"
        val create = CreateStoreUseCase(api, userPrefs, gson)
        assertTrue(create(CreateStoreUseCase.Params("PH shop", "phshop", "About", true)).first().phStructuralAddressEnabled!!)

        backend.state.userOf("fb-1")!!.lang = "th"
        assertFalse(create(CreateStoreUseCase.Params("TH shop", "thshop", "About", true)).first().phStructuralAddressEnabled!!)
        // No "key_data" was written in this test, so there is no email to send.
        assertNull("no email kept for the user", create(CreateStoreUseCase.Params("X", "xshop", null, true)).first().email)
    }

    @Test
    fun storeImagesAreUploadedAndReadBackAndAMissingFileIsLeftOut() = runBlocking {
        val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
        // A real three-byte file serves as the logo. The cover points at a file that is never
        // written.
        val logo = File(context.cacheDir, "logo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val missing = File(context.cacheDir, "gone.png")

        val result = UploadStoreImageUseCase(api, ReportService(context))(
            UploadStoreImageUseCase.Params(store.id, Uri.fromFile(logo), Uri.fromFile(missing))).first()

        // The logo URL is backend.url followed by uploads/annshop/storefront_logo. Retrofit's base
        // URL ends with a slash, so no separator is added.
        assertEquals("${backend.url}uploads/annshop/storefront_logo", result.logoUrl)
        // The missing cover file is skipped rather than failing the whole upload.
        assertNull(result.coverUrl)
    }

    @Test
    fun onlySwitchedOffStoresAreListedAndReactivatingOneMakesItCurrent() = runBlocking {
        backend.state.addStore("fb-1", "open", "Open shop")
        // enabled false marks a switched-off store. null marks a page not yet set up as a store,
        // which the last test lists separately.
        backend.state.addStore("fb-1", "closed", "Closed shop").enabled = false
        backend.state.addStore("fb-1", "page", "A page").enabled = null

        val inactive = GetInActiveAccountsUseCase(api)(Unit).first()
        assertEquals(listOf("closed"), inactive.map { it.username })

        // The second parameter is the store's enabled flag as listed. Reactivating also makes the
        // store current on the device.
        val reactivated = ReactiveStoreUseCase(api, accountPreferences, gson)(ReactiveStoreUseCase.Params("closed", false)).first()
        assertEquals("Closed shop", reactivated.storeName)
        assertEquals(true, backend.state.findStore("closed")!!.enabled)
        assertEquals("closed", currentAccount.getAccount()!!.username)
        // Once the store is reactivated, no switched-off store is left.
        assertTrue(GetInActiveAccountsUseCase(api)(Unit).first().isEmpty())
    }

    @Test
    fun facebookPagesNotYetStoresAreOfferedAndPickingOneSetsItUp() = runBlocking {
        // Has a page id but is already enabled, so it is not offered.
        backend.state.addStore("fb-1", "open", "Open shop").pageFbid = "page-1"
        // Not enabled, but has no page id, so it is not offered either.
        backend.state.addStore("fb-1", "offline", "Offline shop").enabled = null
        backend.state.addStore("fb-1", "annpage", "Ann's page").apply { enabled = null; pageFbid = "page-3"; likes = 1200 }

        // Only the store with enabled null and a page id comes back. mapToFacebookPageInfo turns
        // it into a page entry that carries its likes as a Long.
        val pages = GetNorleVelDisableUseCase(api)(Unit).first().mapToFacebookPageInfo()
        assertEquals(listOf("annpage"), pages.map { it.username })
        assertEquals(1200L, pages.single().likeCount)
        assertTrue(pages.single().showFacebookIcon)
        // The listing call also leaves the user's permissions marked fresh.
        assertTrue("permissions were refreshed first", backend.state.userOf("fb-1")!!.permissionsFresh)

        val page = pages.single()
        // Picking the page goes through the same reactivation as a switched-off store.
        ReactiveStoreUseCase(api, accountPreferences, gson)(ReactiveStoreUseCase.Params(page.username, page.isEnabled)).first()
        assertEquals(true, backend.state.findStore("annpage")!!.enabled)
        assertTrue(GetNorleVelDisableUseCase(api)(Unit).first().isEmpty())
    }
}
