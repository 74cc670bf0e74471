/*
 * Drives LorleVikViewModel through LorleVikRepository and Retrofit against StandInBackend after a
 * real sign-in. It checks both the view model's flows and the store record the backend keeps.
 * signIn posts the session parts and stores the returned Set-Cookie header, which the client's
 * interceptor then adds to every later request, so signIn runs before any view model call. Each
 * check waits on a flow with awaitFirst rather than sleeping.
 */
package login

import api.LegacySessionApi
import backend.StandInBackend
import co.galvilin.co.features.lorlevik.api.LorleVikApi
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import lorlevik.LorleVikStatus
import lorlevik.domain.LorleVikRepository
import lorlevik.viewmodel.LorleVikViewModel
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LorleVikProfileTest {
    private val backend = StandInBackend().start()
    /**
     * Null until signIn. While it is null, the interceptor sends no Cookie header.
     */
    private var session: String? = null
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Only the name=value pair is sent: a header such as "sid=abc; Path=/" goes out as
            // "sid=abc".
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()

    @Before
    fun signIn() {
        // the view model's work runs where the back end's answers arrive, not on the main looper
        Dispatchers.setMain(Dispatchers.Unconfined)
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        backend.state.addStore("fb-1", "annshop", "Ann's shop")
        session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
    }

    @After
    fun stop() {
        // Undoes setMain, so later tests get the normal Main dispatcher again.
        Dispatchers.resetMain()
        backend.shutdown()
    }

    /**
     * The page id picks the store: "annshop" exists after signIn, and any other id does not.
     */
    private fun viewModel(pageId: String) =
        LorleVikViewModel(LorleVikRepository(retrofit.create(LorleVikApi::class.java), pageId))

    /**
     * Blocks until the flow gives a value that matches predicate. withTimeout throws
     * TimeoutCancellationException after 5000 ms instead of hanging the test.
     */
    private fun <T> Flow<T>.awaitFirst(predicate: (T) -> Boolean): T = runBlocking { withTimeout(5000) { first(predicate) } }

    @Test
    fun aProfileIsRegisteredUpdatedFieldByFieldAndDeleted() {
        val viewModel = viewModel("annshop")
        viewModel.profileFlow.awaitFirst { it == LorleVikStatus.UNREGISTERED }

        // All three credentials are set in one call, and the access token then shows up in
        // fifthStringFlow.
        viewModel.updateProfile(channelId = "1655", channelSecret = "secret", accessToken = "line-token")
        viewModel.successEvents.awaitFirst { true }
        assertEquals(LorleVikStatus.REGISTERED, viewModel.profileFlow.awaitFirst { true })
        assertEquals("line-token", viewModel.fifthStringFlow.awaitFirst { true })

        // Only the webhook is passed. The checks below show that the earlier secret and channel id
        // stay on the store, with the channel id kept under "user_id".
        viewModel.updateProfile(webHookUrl = "https://hooks.example/line")
        viewModel.successEvents.awaitFirst { true }
        assertEquals("https://hooks.example/line", viewModel.fourthStringFlow.awaitFirst { it != null })
        val kept = backend.state.findStore("annshop")!!.lineAt!!
        assertEquals("secret", kept["secret"])
        assertEquals("1655", kept["user_id"])

        viewModel.deleteProfile()
        viewModel.successEvents.awaitFirst { true }
        assertEquals(LorleVikStatus.UNREGISTERED, viewModel.profileFlow.awaitFirst { true })
        assertNull(backend.state.findStore("annshop")!!.lineAt)
        // Loading has to end once the delete has completed.
        viewModel.loadingStateFlow.awaitFirst { loading -> !loading }
    }

    @Test
    fun aFailedChangeIsSentAsAnErrorEvent() {
        // No store "nosuchshop" is ever added, so the backend answers 404.
        val viewModel = viewModel("nosuchshop")
        viewModel.updateProfile(accessToken = "line-token")
        val error = viewModel.errorEvents.awaitFirst { true }
        assertTrue(error is HttpException && error.code() == 404)
        // The failed change leaves the token unset.
        assertNull(viewModel.fifthStringFlow.awaitFirst { true })
    }
}
