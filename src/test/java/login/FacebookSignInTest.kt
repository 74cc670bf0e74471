package login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.SessionApi
import backend.FacebookGraph
import backend.StandInBackend
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.google.gson.Gson
import app.session.api.FacebookPermissionApi
import facebook.usecase.GetFacebookPermissions
import facebook.usecase.GraphUserInfoFetcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class FacebookSignInTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh, empty back end.
     */
    private val backend = StandInBackend().start()

    @After
    fun stop() = backend.shutdown()

    /** What a finished Facebook sign-in leaves: the SDK set up and the user's current access token. */
    private fun signedInOnFacebook(fbid: String, token: String): AccessToken {
        FacebookSdk.setApplicationId("365000")
        FacebookSdk.setClientToken("client-token")
        // Turning auto-init off leaves the SDK to be set up only by the explicit calls that
        // follow.
        FacebookSdk.setAutoInitEnabled(false)
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(context)
        FacebookSdk.fullyInitialize()
        FacebookGraph.pointAt(backend)
        // The token carries the fbid and read permissions of a finished sign-in. Making it current
        // is what later SDK calls pick up.
        return AccessToken(token, "365000", fbid, listOf("email", "public_profile"), null, null, null, null, null, null)
            .also { AccessToken.setCurrentAccessToken(it) }
    }

    @Test
    fun theSignedInUsersProfileOpensASession() = runBlocking {
        // The user is seeded with the same fbid and token that the SDK will hold, so the back end
        // recognises both.
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1", email = "ann@example.com")
        val token = signedInOnFacebook("fb-1", "token-1")

        // The profile is fetched with the token that was made current and the Graph version
        // "v13.0".
        val profile = GraphUserInfoFetcher(Gson()).fetchUserInfo(token, "v13.0")
        assertEquals("fb-1", profile.fbId)
        assertEquals("ann@example.com", profile.email)

        // A plain client with no cookie handling, because this post is the one that opens the
        // session.
        val api = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(Gson())).baseUrl(backend.url).build()
            .create(SessionApi::class.java)
        // The session is posted with the token and the fbid returned by Graph; fbId must be
        // present after the fetch above.
        val parts = mapOf("access_token" to token.token.toRequestBody(), "user_fbid" to profile.fbId!!.toRequestBody())
        assertTrue(api.postSessionParts(parts).isSuccess)
    }

    @Test
    fun thePermissionsAskedForComeFromTheBackEndOrFallBackToTheDefaults() = runBlocking {
        // Seeds the list the back end returns, including Instagram messaging, so the exclusion has
        // something to remove.
        backend.state.facebookPermissions = listOf("email", "pages_messaging", "instagram_manage_messages")
        fun permissions(url: String) = GetFacebookPermissions(
            Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(Gson())).baseUrl(url).build()
                .create(FacebookPermissionApi::class.java)
        )

        // Invoking the use case gives a flow, and first() takes its first emission. Default Params
        // apply no exclusion.
        val all = permissions(backend.url)(GetFacebookPermissions.Params()).first()
        assertEquals(listOf("email", "pages_messaging", "instagram_manage_messages"), all.readPermissions)
        assertEquals("v13.0", all.version)
        // the exclusion leaves Instagram messaging out of the read permissions
        val excluded = permissions(backend.url)(GetFacebookPermissions.Params(isExclude = true)).first()
        // isExclude removes instagram_manage_messages and keeps the order of the rest.
        assertEquals(listOf("email", "pages_messaging"), excluded.readPermissions)

        // nothing listening: the built-in lists, with the exclusion still applied
        val url = backend.url
        backend.shutdown()
        // The failed request does not surface as an error. The built-in defaults come back
        // instead, and the exclusion is still applied to them.
        val offline = permissions(url)(GetFacebookPermissions.Params(isExclude = true)).first()
        assertTrue("public_profile" in offline.readPermissions)
        assertFalse("instagram_manage_messages" in offline.readPermissions)
    }
}
