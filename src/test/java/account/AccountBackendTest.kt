/*
 * Runs the account and user code over real HTTP against StandInBackend. Each test signs in first,
 * keeps the session cookie the server sends back, and adds it to every later Retrofit call. The
 * tests check that the plan, permissions, language and store URLs the back end reports reach the
 * local caches and the view model.
 */
package account

import account.network.AccountBody
import account.network.AccountDataBody
import account.network.AccountInfoLocalDataSource
import account.network.StoreUrlCheckRequest
import account4.UpdateAccountLanguageUseCase
import account.permission.AccountApi
import account.permission.AccountPermissionChecker
import account.permission.CountryFeatureChecker
import account.permission.Permission
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.plan.PlanTier
import app.session.DispatcherProvider
import app.tordara.domain.GetAccountUseCase
import backend.StandInBackend
import com.google.gson.Gson
import http.errors.MessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.SharedUserPrefs
import user.UserApi
import user.UserViewModel

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountBackendTest {
    /**
     * A StandInBackend started per test instance, and JUnit makes one instance per test method;
     * stop shuts it down after each.
     */
    private val backend = StandInBackend().start()
    private val gson = Gson()
    /**
     * Null until signIn stores the Set-Cookie header; while null, requests go out without a
     * cookie, the sign-in post itself included.
     */
    private var session: String? = null

    // Built as NetworkModule.createRetrofit builds it, the session cookie sent as CookieInterceptor does
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Only the name=value part before the first semicolon is sent, e.g. "sid=abc; Path=/"
            // sends "sid=abc".
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()
    private val api = retrofit.create(AccountApi::class.java)
    private val prefs = AccountInfoLocalDataSource(ApplicationProvider.getApplicationContext(), gson)

    @Before
    fun signIn() {
        // Seeds user fb-1 with access token token-1 and the store annshop owned by that user.
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        backend.state.addStore("fb-1", "annshop", "Ann's shop")
        // The multipart session post answers with the cookie in Set-Cookie; once it is stored
        // here, the interceptor adds it to every call after.
        session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
            "device_type" to "android".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Fetches annshop from the server and stores it as the current account, so the checkers see
     * the back end's latest plan and language.
     */
    private suspend fun reload() = prefs.setAccount(api.getAccountByUsername("annshop"))

    @Test
    fun theCurrentAccountFollowsTheBackEndsPlanAndLanguage() = runBlocking {
        // A new store starts on the free tier with its owner as admin, and the Thailand feature is
        // off before any language change.
        reload()
        assertEquals(PlanTier.FREE, prefs.getAccountSummary())
        assertTrue(AccountPermissionChecker(prefs).hasPermission(Permission.ADMIN))
        assertFalse(CountryFeatureChecker(prefs).isThailandEnabled)

        // the language use case patches the store and keeps the account it reads back
        val updateLanguage = UpdateAccountLanguageUseCase(api, prefs, GetAccountUseCase(api, prefs, gson))
        // Invoking it returns a flow, and first waits for the language read back after the patch.
        assertEquals("th", updateLanguage("th").first())
        assertTrue(CountryFeatureChecker(prefs).isThailandEnabled)
        // An unknown code fails the flow with MessageException, and the next assert shows the
        // server kept th.
        assertTrue(runCatching { updateLanguage("xx").first() }.exceptionOrNull() is MessageException)
        assertEquals("th", api.getAccountByUsername("annshop").lang)

        // Moving annshop to SME on the server changes nothing locally until reload runs.
        backend.state.putOnPlan("annshop", "SME")
        reload()
        assertEquals(PlanTier.SME, prefs.getAccountSummary())
        assertTrue("the owner's ability allows admins", AccountPermissionChecker(prefs).hasPermission(Permission.ADMIN))
    }

    @Test
    fun theUsersLanguageReachesTheServerTheCacheAndTheScreen() {
        val userPrefs = SharedUserPrefs(ApplicationProvider.getApplicationContext(), gson)
        // Main and io map to the real dispatchers, so the view model's main-thread work runs on
        // Robolectric's main looper.
        val viewModel = UserViewModel(retrofit.create(UserApi::class.java), userPrefs, object : DispatcherProvider {
            override val main = Dispatchers.Main
            override val io = Dispatchers.IO
        })
        // Idles the main looper until done holds or five seconds pass; it never fails by itself,
        // the asserts after it do.
        fun settle(done: () -> Boolean) {
            val until = System.currentTimeMillis() + 5_000
            while (!done() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        }
        viewModel.readAndReloadUser()
        settle { viewModel.user.value != null }
        assertEquals("Ann", userPrefs.loadUser()!!.name)

        viewModel.updateUserLang("th")
        // settle waits only on the view model's user, so the cache and the server record are
        // checked afterwards.
        settle { viewModel.user.value?.lang == "th" }
        assertEquals("th", viewModel.user.value!!.lang)
        assertEquals("th", userPrefs.loadUser()!!.lang)
        assertEquals("th", backend.state.userOf("fb-1")!!.lang)
    }

    @Test
    fun aNewStoreTakesItsUrl() = runBlocking {
        // newshop is free before creation and taken after; the !! operators fail the test on a
        // null body or field.
        assertTrue(api.checkUsername(StoreUrlCheckRequest("newshop"))!!.available!!)
        val created = api.createAccount(AccountBody(AccountDataBody(name = "New shop", username = "newshop", about = "Shoes")))
        assertEquals("newshop", created.account.username)
        assertFalse(api.checkUsername(StoreUrlCheckRequest("newshop"))!!.available!!)
        assertEquals(created.account.id, api.getAccountByUsername("newshop").id)
    }

    @Test
    fun plansPairWithTheUpgradesTheStoresTierAllows() = runBlocking {
        // With the store on Pro, a monthly upgrade is allowed only to the plans listed after Pro,
        // namely ProLive and SME; Solo and Pro itself are not.
        backend.state.putOnPlan("annshop", "Pro")
        val plans = api.getPlans("annshop")!!.buildPlanInfos(isBundle5 = true)
        assertEquals(listOf("Solo", "Pro", "ProLive", "SME"), plans.map { it.plan })
        assertEquals(listOf(false, false, true, true), plans.map { it.allowUpgradeTo.monthly })
    }
}
