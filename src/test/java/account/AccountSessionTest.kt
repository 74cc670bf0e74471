/*
 * Checks what signing out and switching page do to the stored account, the user and the sign-ins,
 * and how the lowest plan needed is listed. Each test instance starts its own back end. signIn
 * registers a user with two stores, opens a session and keeps its cookie, which an OkHttp
 * interceptor adds to every Retrofit call the repository makes. Koin is started before the account
 * code runs and stopped after each test, since Koin refuses a second start while one is running.
 */
package account

import account.data.AccountInfoRepository
import account.data.AccountPrefsStore
import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.account.minimumPackageNames
import app.plan.PlanTier
import app.prefs3.AccountStore
import app.user.network.AppUserNetwork
import backend.StandInBackend
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.google.gson.Gson
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.SharedUserPrefs
import user.session.LoginWithOtherPageUseCase
import user.session.LogoutUseCase

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests, with the Koin
// definitions the account code looks up
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSessionTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started as the test instance is built, and shut down after each test.
     */
    private val backend = StandInBackend().start()
    private val gson = Gson()
    /**
     * Null until signIn stores the Set-Cookie header; until then, requests go out without a
     * cookie.
     */
    private var session: String? = null

    private val api = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // A Cookie header carries only name=value pairs, so the attributes are cut off:
            // "sid=1; Path=/" becomes "sid=1".
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()
    private val store = AccountPrefsStore(AccountInfoLocalDataSource(context, gson))
    /**
     * The repository writes what it fetches through the same store that the tests read directly.
     */
    private val repository = AccountInfoRepository(BackgroundEventHub.getInstance(), store, context, api.create(AccountApi::class.java), gson)
    private val userPrefs = SharedUserPrefs(context, gson)

    @Before
    fun signIn() {
        startKoin { modules(module { single { gson }; single { repository } }) }
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        backend.state.addStore("fb-1", "annshop", "Ann's shop")
        backend.state.addStore("fb-1", "annbooks", "Ann's books")
        // Posts the access token and user id as multipart parts; the session cookie comes back in
        // Set-Cookie.
        session = api.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
    }

    @After
    fun stop() {
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun logoutClearsTheAccountTheUserAndTheSignIns() = runBlocking {
        // Fetching the account caches it, which also makes AccountStore return it, as checked
        // below.
        repository.getAccount("annshop")
        userPrefs.saveUser(AppUserNetwork(email = "ann@example.com", fbid = "fb-1", id = 1, lang = "th", name = "Ann"))
        AccountStore.BadgePrefs.setBadgeCount(context, 4)
        // The Facebook SDK gets an application id and client token before it is initialized. A
        // current access token is then set, so that logout clearing it can be seen.
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("stand-in")
        FacebookSdk.sdkInitialize(context)
        AccessToken.setCurrentAccessToken(AccessToken("token-1", "1234", "fb-1", null, null, null, null, null, null, null))
        Intercom.initialize(context as android.app.Application, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
        assertEquals("annshop", AccountStore.getAccount()!!.getPageId())

        LogoutUseCase(repository, userPrefs, context).logout2()

        // Logout must clear all five: the cached account, AccountStore, the saved user, the badge
        // count (back to zero) and the Facebook token.
        assertNull(repository.getCachedAccount())
        assertNull(AccountStore.getAccount())
        assertNull(userPrefs.loadUser())
        assertEquals(0, AccountStore.BadgePrefs.getBadgeCount(context))
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun switchingPageKeepsOnlyTheNewPage() = runBlocking {
        repository.getAccount("annshop")
        userPrefs.saveUser(AppUserNetwork(email = "ann@example.com", fbid = "fb-1", id = 1, lang = "th", name = "Ann"))
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("stand-in")
        FacebookSdk.sdkInitialize(context)
        Intercom.initialize(context as android.app.Application, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")

        // The switch is given a LogoutUseCase, and the saved user is gone afterwards.
        val switched = LoginWithOtherPageUseCase(repository, LogoutUseCase(repository, userPrefs, context))
            .invoke2(LoginWithOtherPageUseCase.Params("annbooks"))
        // A success carries the account of the new page.
        assertEquals("annbooks", (switched as domain.Result.Success).data.getPageId())
        // The account title reads as the page id, not the store's display name.
        assertEquals("annbooks", repository.getAccountTitle())
        assertNull(userPrefs.loadUser())
    }

    @Test
    fun minimumPackageNamesListTheTiersFromTheMinimum() = runBlocking {
        // Set on the back end before the fetch, so the fetched account carries the Pro plan.
        backend.state.putOnPlan("annshop", "Pro")
        repository.getAccount("annshop")
        val account = store.getAccount()!!
        assertEquals("Pro", account.getPlan()!!.name)
        // Names run from the given tier upward, joined with ", ", and stop at SME. From ENTERPRISE
        // there is nothing to list, which gives null.
        assertEquals("Pro, ProLive, SME", account.minimumPackageNames(PlanTier.PRO))
        assertNull(account.minimumPackageNames(PlanTier.ENTERPRISE))
    }
}
