/*
 * Checks the app's own network pieces against StandInBackend: CookieInterceptor,
 * NetworkModule.createRetrofit, the Apollo client and the UseCase error mapping. Signing in is a
 * LegacySessionApi call whose Set-Cookie header the tests save with PreferenceUtil, and later
 * requests through the same client then act as that user. Each Retrofit comes from retrofit(),
 * which points createRetrofit at the backend only for the length of that call.
 */
package net

import account.data.AccountPrefsStore
import account.network.AccountInfoLocalDataSource
import android.content.Context
import app.di7.CookieInterceptor
import app.di7.NetworkModule
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.api.status.StatusApi
import app.network.request.asErrorGson
import app.product.graphql.HomeOverviewQuery
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import app.product.graphql.PreferenceUtil
import backend.StandInBackend
import com.google.gson.Gson
import domain.ConnectivityException
import domain.HttpException
import domain.Result
import domain.UnauthorizedException
import domain.UseCase
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody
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
import retrofit2.Retrofit
import user.UserApi

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkLayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()

    @After
    fun stop() = backend.shutdown()

    // The app's own client parts: CookieInterceptor sends the stored session cookie and keeps the one
    // the back end sets; NetworkModule.createRetrofit builds the APIs on the backend.url setting.
    private val client = OkHttpClient.Builder().addInterceptor(
        CookieInterceptor(context, AccountPrefsStore(AccountInfoLocalDataSource(context, Gson())), NetworkModule.SharedPrefsStore(context))
    ).build()

    private fun retrofit(url: String = backend.url): Retrofit {
        // createRetrofit takes its base URL from this property.
        System.setProperty("backend.url", url)
        try {
            return NetworkModule.createRetrofit(client, Gson())
        } finally {
            System.clearProperty("backend.url")
        }
    }

    private fun part(value: String): RequestBody = value.toRequestBody()

    /**
     * Returns the raw Response, so the tests can read both the body and the Set-Cookie header.
     */
    private fun signIn(token: String, fbid: String) = retrofit().create(LegacySessionApi::class.java)
        .postSessionParts(mapOf("access_token" to part(token), "user_fbid" to part(fbid), "device_type" to part("android")))
        .execute()

    private class FetchUser(private val api: UserApi) : UseCase<Unit, String?>() {
        // Gives the user's name. invoke2 turns the outcome into a Result, either success or
        // failure.
        override suspend fun execute(params: Unit): String? = api.getUser().name
    }

    @Test
    fun facebookSignInKeepsTheSessionCookieAndTheSessionReachesTheUser() = runBlocking {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")

        // A token that does not match the user is refused in the body and sets no cookie.
        val refused = signIn("someone-elses-token", "fb-1")
        assertTrue(refused.body()!!.isFailure)
        assertNull(refused.headers()["Set-Cookie"])

        val response = signIn("token-1", "fb-1")
        assertTrue(response.body()!!.isSuccess)
        // Saving the cookie is what lets the FetchUser call below be answered as Ann.
        PreferenceUtil.saveSessionName(context, response.headers()["Set-Cookie"]!!)
        // Only the stored session name is kept, and it is expected to be 32 characters long.
        assertEquals(32, PreferenceUtil.getSessionName(context).length)

        val result = FetchUser(retrofit().create(UserApi::class.java)).invoke2(Unit)
        assertEquals(Result.Success("Ann"), result)
    }

    @Test
    fun homeOverviewQueryReadsTheStoresFiguresOverGraphql() = runBlocking {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
        store.todaySale = 1250.5
        store.orderSaleCount = 7
        PreferenceUtil.saveSessionName(context, signIn("token-1", "fb-1").headers()["Set-Cookie"]!!)
        // built as NetworkModule's GraphqlModule builds it
        val apollo = ApolloClient.Builder().serverUrl(backend.url + "v1.0/graphql").okHttpClient(client).build()

        // The query takes the store's appToken. dataAssertNoErrors throws if the response has
        // GraphQL errors.
        val home = apollo.query(HomeOverviewQuery(token = store.appToken)).execute().dataAssertNoErrors.home!!
        assertEquals(1250.5, home.todaySale, 0.0)
        assertEquals(7, home.orderSaleCount)
    }

    @Test
    fun serviceStatusMapsIntoTheStatusModel() = runBlocking {
        backend.state.statusIndicator = "major"
        backend.state.statusDescription = "Partial outage"
        // The backend's indicator and description come back through getStatus.
        val status = retrofit().create(StatusApi::class.java).fetchStatus().getStatus()!!
        assertEquals("major", status.getIndicator())
        assertEquals("Partial outage", status.getDescription())
    }

    @Test
    fun errorResponsesBecomeTheAppsErrors() = runBlocking {
        val users = retrofit().create(UserApi::class.java)
        // no session: 401 is the authorization failure
        val unauthorized = FetchUser(users).invoke2(Unit) as Result.Failure
        assertTrue(unauthorized.exception is UnauthorizedException)

        // a store of another user: 403, and the body reads as the app's ErrorGson
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        backend.state.addUser("fb-2", "Bob", accessToken = "token-2")
        backend.state.addStore("fb-2", "bobshop", "Bob's shop")
        PreferenceUtil.saveSessionName(context, signIn("token-1", "fb-1").headers()["Set-Cookie"]!!)
        val pageUsers = retrofit().create(UserApi::class.java)
        val forbidden = object : UseCase<Unit, Any>() {
            override suspend fun execute(params: Unit): Any = pageUsers.getPageUsers("bobshop")
        }.invoke2(Unit) as Result.Failure
        assertTrue(forbidden.exception is HttpException)
        // The app's HttpException keeps Retrofit's HttpException as its cause, and asErrorGson
        // reads that response's error body.
        val error = (forbidden.exception.cause as retrofit2.HttpException).response()!!.asErrorGson()!!
        assertTrue(error.isForbidden)
        assertFalse(error.isOrdersThrottled)
        assertEquals("You can't access bobshop", error.displayMessage)

        // nothing listening: a connectivity problem
        val url = backend.url
        backend.shutdown()
        // Nothing listens at that address any more, so the failure becomes a
        // ConnectivityException.
        val offline = FetchUser(retrofit(url).create(UserApi::class.java)).invoke2(Unit) as Result.Failure
        assertTrue(offline.exception is ConnectivityException)
    }
}
