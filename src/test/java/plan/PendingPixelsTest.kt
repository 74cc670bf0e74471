/*
 * Runs PendingTrackingChecker against StandInBackend over real HTTP and checks the Facebook app
 * events it logs. The Retrofit built here is the only Koin binding, so the checker's calls go to
 * that backend. Its interceptor adds the session cookie captured at sign-in to each request.
 * Because the results come back asynchronously, the test reads the Robolectric log, idling the
 * main looper, until the expected count of "Created app event" lines appears. Teardown turns the
 * Facebook debug logging off, stops Koin and shuts the backend down.
 */
package plan

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.tracking.PendingTrackingChecker
import backend.StandInBackend
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The pixels a store's server holds (a new store's registration, a plan's purchase) are fetched by
// PendingTrackingChecker through the app's Retrofit (RetrofitProvider, from Koin) and logged to the
// Facebook SDK, whose debug log of each app event it creates is what this test reads.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PendingPixelsTest {
    /**
     * The backend is started when the test object is built, so backend.url is ready for baseUrl
     * below. JUnit builds a new object, and so a new backend, for each test.
     */
    private val backend = StandInBackend().start()
    /**
     * This stays null until sign-in. While it is null the interceptor adds no Cookie, so the
     * sign-in request goes out without one.
     */
    private var session: String? = null
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Only the name=value part before the first ';' is sent, leaving out Set-Cookie
            // attributes. A value without ';' is sent whole.
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()

    @After
    fun stop() {
        FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS)
        FacebookSdk.setIsDebugEnabled(false)
        stopKoin()
        backend.shutdown()
    }

    /**
     * The Facebook SDK writes these lines only while debug is enabled and APP_EVENTS logging is
     * added, which the test turns on before the checker runs.
     */
    private fun appEvents() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Created app event") }

    /**
     * The wait returns silently after ten seconds. The count assertion that follows reports any
     * shortfall.
     */
    private fun awaitEvents(count: Int) {
        val until = System.currentTimeMillis() + 10_000
        while (appEvents().size < count && System.currentTimeMillis() < until) {
            // Idling runs whatever was posted back to the main thread before the log is counted
            // again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aStoresPixelsAreLoggedOnceAndAForeignStoreLogsNothing() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("stand-in")
        // The application id and client token are set before sdkInitialize, which reads them.
        FacebookSdk.sdkInitialize(context)
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        startKoin { modules(module { single { retrofit } }) }
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1", email = "ann@example.com")
        val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
        backend.state.addStore("fb-2", "bobshop", "Bob's shop")
        backend.state.putOnPlan("annshop", "Pro")
        // The session endpoint answers with Set-Cookie. Once stored, every later request through
        // the interceptor is signed in as the first user.
        session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
            "device_type" to "android".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
        // Clearing the log drops lines written during setup, so appEvents counts only the
        // checker's events.
        ShadowLog.clear()

        PendingTrackingChecker.create(context, "annshop").check()
        awaitEvents(2)

        val events = appEvents()
        assertEquals(2, events.size)
        // Registration is logged first and the purchase second. The purchase carries 780 as its
        // value to sum and THB as its currency.
        assertTrue(events[0], events[0].contains("\"_eventName\":\"fb_mobile_complete_registration\"") &&
            events[0].contains("\"status\":\"completed\""))
        assertTrue(events[1], events[1].contains("\"_eventName\":\"fb_mobile_purchase\"") &&
            events[1].contains("\"_valueToSum\":780") && events[1].contains("\"fb_currency\":\"THB\""))
        // Logging the pixels also empties the store's pending list on the backend. That is why the
        // second check of the same store below logs nothing.
        assertTrue(backend.state.plans.pendingPixels(store).isEmpty())

        // a store the user doesn't own answers 403: nothing is logged, nothing is taken
        PendingTrackingChecker.create(context, "bobshop").check()
        PendingTrackingChecker.create(context, "annshop").check()
        // This is a fixed wait rather than awaitEvents, because the expected count does not grow
        // and polling for it could not end early.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, appEvents().size)
        // The other store keeps its single pending pixel because the refused request took nothing.
        assertEquals(1, backend.state.plans.pendingPixels(backend.state.findStore("bobshop")!!).size)
    }
}
