/*
 * Signs a user in through StartLoginSessionUseCase against the local StandInBackend and checks
 * what the session leaves behind on both sides. The Facebook SDK is set up by hand and
 * FacebookGraph is pointed at the backend, so the Graph lookup made by GraphUserInfoFetcher
 * reaches the same server that the Retrofit SessionApi calls. The test then reads the login flag
 * saved in its Prefs, and the language and push token the backend recorded on the user.
 */
package login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.SessionApi
import app.session.SessionPreferences
import backend.FacebookGraph
import backend.StandInBackend
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.google.gson.Gson
import facebook.usecase.GraphUserInfoFetcher
import facebook.usecase.StartLoginSessionUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginSessionTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()

    @After
    fun stop() = backend.shutdown()

    /** The device's saved push token and login flag, as SessionPreferencesImpl keeps them. */
    private class Prefs(override var deviceToken: String?) : SessionPreferences {
        // Starts false, so the assertion below shows that the use case set it.
        override var isLoginSucceeded = false
        // Hands back whatever token the test put in, with no reload.
        override suspend fun getOrReloadDeviceToken() = deviceToken
    }

    @Test
    fun aFacebookSignInOpensASessionInTheChosenLanguage() = runBlocking {
        val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1", email = "ann@example.com")
        // The SDK is configured and fully initialized before the token is built and the use case
        // runs. The application id set here is the one the token carries.
        FacebookSdk.setApplicationId("365000")
        FacebookSdk.setClientToken("client-token")
        FacebookSdk.setAutoInitEnabled(false)
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(context)
        FacebookSdk.fullyInitialize()
        FacebookGraph.pointAt(backend)
        val token = AccessToken("token-1", "365000", "fb-1", listOf("email"), null, null, null, null, null, null)
        val api = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(Gson())).baseUrl(backend.url).build()
            .create(SessionApi::class.java)
        val prefs = Prefs("push-1")

        // The use case returns a Flow. first() collects it, so the sign-in runs here and the test
        // goes on only after the first value.
        StartLoginSessionUseCase(GraphUserInfoFetcher(Gson()), api, prefs)(StartLoginSessionUseCase.Params(token, "v13.0", "th")).first()

        assertTrue(prefs.isLoginSucceeded)
        // The "th" passed in Params ends up as the user's language, and the push token from Prefs
        // becomes their device token.
        assertEquals("th", user.lang)
        assertEquals("push-1", user.deviceToken)
    }
}
