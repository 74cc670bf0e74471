/*
 * Calls the settings screens' Retrofit services against a StandInBackend server. The Retrofit
 * client uses a Gson converter, a coroutine call adapter and an OkHttp interceptor that replays
 * the sign-in cookie. Before each test, signIn adds a user with an access token to the back end,
 * posts that token through LegacySessionApi and keeps the Set-Cookie header in session, which the
 * interceptor reads on every later request. Tests send updates and read them back through the
 * matching get call, or look at backend.state directly, and they check the status codes for
 * unknown resources. JUnit builds a new instance, and so a new back end, for every test, and stop
 * shuts it down afterwards.
 */
package settings

import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import account2.SmsSettings
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.automessage.AutoMessageResponse
import app.bank.SettingsApi
import app.instagram.InstagramProfileApi
import app.page.AndroidResourceProvider
import app.prefs.NotificationPreferenceNetwork
import app.prefs2.UsersItem
import app.session.DispatcherProvider
import app.welrelor.WelreLorMessageBody
import backend.StandInBackend
import com.dralevia.page365.R
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mailer.UpdateMailerBody
import okhttp3.MultipartBody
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.UserApi
import userSettings.UserSettingViewModel
import java.lang.ref.WeakReference
import app.settings.api.SettingsApi as AutoMessageApi

// The settings screens' services against the stand-in back end, built the way NetworkModule builds
// its clients. Rather than MyApplication, which starts the whole app: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsBackendTest {
    private val backend = StandInBackend().start()
    private val gson = Gson()
    /**
     * Null until signIn finishes, so the sign-in request itself goes out with no cookie.
     */
    private var session: String? = null
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Only the name=value part before the first ';' is sent, because attributes such as
            // Path belong to Set-Cookie and not to Cookie: "sid=abc; Path=/" becomes "sid=abc".
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()
    private val settings = retrofit.create(SettingsApi::class.java)
    /**
     * Two interfaces named SettingsApi are imported; the auto-message one goes by its alias.
     */
    private val autoMessages = retrofit.create(AutoMessageApi::class.java)
    /**
     * Created when the field is initialised, before signIn runs, under the same "fb-1" id that
     * signIn later gives the user.
     */
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")

    @Before
    fun signIn() {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1", email = "ann@example.com")
        // The sign-in call is sent as multipart parts and run synchronously with execute(); if the
        // response has no Set-Cookie, session stays null and later requests carry no cookie.
        session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
            "device_type" to "android".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Builds a plain form field with no filename for the multipart update calls below.
     */
    private fun part(name: String, value: String) = MultipartBody.Part.createFormData(name, value)

    @Test
    fun userInformationListsTheUsersLanguageEmailAndName() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val prefs = AccountInfoLocalDataSource(context, gson)
        // The local data source is seeded with the account fetched by username before the view
        // model reads it.
        prefs.setAccount(retrofit.create(AccountApi::class.java).getAccountByUsername("annshop"))
        val viewModel = UserSettingViewModel(retrofit.create(UserApi::class.java), prefs,
            AndroidResourceProvider(WeakReference(context)), object : DispatcherProvider {
                // Main work is dispatched to the Android main looper, which is why the wait below
                // idles that looper.
                override val main = Dispatchers.Main
                override val io = Dispatchers.IO
            })

        viewModel.refreshData()
        val until = System.currentTimeMillis() + 5_000
        // Idles the main looper without sleeping until users is posted, giving up after 5 seconds.
        while (viewModel.users.value == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        // The cast fails if the list holds any item other than UsersItem.
        val rows = viewModel.users.value!!.map { it as UsersItem }
        // Rows are expected in the order language, email, name, with titles compared to the
        // localized label strings.
        assertEquals(listOf(R.string.settings_user_language_label, R.string.settings_user_email_label, R.string.settings_user_name_label)
            .map(context::getString), rows.map { it.title })
        assertEquals(listOf("en", "ann@example.com", "Ann"), rows.map { it.summary })
    }

    @Test
    fun notificationAndMailSwitchesKeepWhatIsSent() = runBlocking {
        // a field left out of the body keeps its value
        settings.updateNotificationPreferences("annshop", NotificationPreferenceNetwork(dailyOrderSummaryEnabled = true))
        val preferences = settings.getNotificationPreferences("annshop")
        // All three flags come back true, although only the daily summary was sent.
        assertEquals(NotificationPreferenceNetwork(true, true, true), preferences)

        // the screen sends the loaded mailer with one flag changed
        val mailer = settings.getMailerSettings(store.id.toString())
        // copy changes only analytics, so lifecycle and conversations come back as they were
        // loaded, both true.
        settings.updateMailerSettings(store.id.toString(), UpdateMailerBody(settings = mailer.copy(analytics = false)))
        val saved = settings.getMailerSettings(store.id.toString())
        assertEquals(listOf(true, false, true), listOf(saved.lifecycle, saved.analytics, saved.conversations))

        // A suspend Retrofit call throws HttpException on a non-2xx reply instead of returning it;
        // an unknown store id must give 404.
        val error = runCatching { settings.getMailerSettings("someoneelse") }.exceptionOrNull() as HttpException
        assertEquals(404, error.code())
    }

    @Test
    fun awayRepliesQuestionersAndInvoiceMessagesAreSavedAndReadBack() {
        // The away record's id is read first, because the update must echo it in away[id].
        val awayId = autoMessages.getAwaySettings("annshop").execute().body()!!.id!!
        // Bracketed field names build a nested form body, and booleans go out as the strings
        // "true" and "false".
        assertTrue(autoMessages.updateAwaySettings("annshop", listOf(
            part("away[id]", awayId.toString()), part("away[afk_message]", "Back soon"), part("away[afk_enabled]", "true"),
            part("away[vacation_enabled]", "false"),
        )).execute().body()!!.success!!)
        val away = autoMessages.getAwaySettings("annshop").execute().body()!!
        assertEquals(awayId, away.id)
        assertEquals("Back soon", away.afkMessage)
        assertTrue(away.afkEnabled)
        assertFalse(away.vacationEnabled)

        // The questioner is added straight to the back end's state rather than through the API.
        val question = backend.state.settings.addQuestioner(store, "How much?", "100")
        // Fields are keyed by the questioner's own id; single() fails unless the reply holds
        // exactly one questioner, whose question stays and whose answer and enabled flag change.
        val answered = autoMessages.updateQuestioners("annshop", listOf(
            part("questioners[${question.id}][id]", question.id.toString()),
            part("questioners[${question.id}][answer]", "Only 90"), part("questioners[${question.id}][enabled]", "true"),
        )).execute().body()!!.questioners.single()
        assertEquals(listOf("How much?", "Only 90", true), listOf(answered.question, answered.answer, answered.enabled))
        // The qid is unchanged after the update, so the update edits the questioner rather than
        // creating a new one.
        assertEquals(question.qid, autoMessages.getQuestioners("annshop").execute().body()!!.single().qid)
        // Call.execute() reports the 404 through code() rather than throwing, unlike the suspend
        // calls.
        assertEquals(404, autoMessages.updateQuestioners("annshop", listOf(part("questioners[1][id]", "1"))).execute().code())

        // the message's own id names the one to change
        val shipped = autoMessages.getAutoMessages("annshop").execute().body()!!.autoMessages.first { it.key == "shipped" }
        // The request wraps one message whose copy changes only its text and enabled flag.
        val request = AutoMessageResponse().apply { setAutoMessage(shipped.copy(message = "On its way", isEnabled = true)) }
        assertTrue(autoMessages.updateAutoMessage("annshop", shipped.id.toString(), request).execute().isSuccessful)
        val reloaded = autoMessages.getAutoMessages("annshop").execute().body()!!.autoMessages
        assertEquals("On its way", reloaded.first { it.key == "shipped" }.message)
        // Only "shipped" is enabled after the update, so the other messages stay off.
        assertEquals(listOf("shipped"), reloaded.filter { it.isEnabled }.map { it.key })
    }

    @Test
    fun stockStageRepliesAndTheSmsProfileFollowTheirUpdates() = runBlocking {
        settings.updateKeywordMessage("annshop", "out_of_stock_stage", WelreLorMessageBody("Sold out, sorry"))
        // Two separate bodies, one with the text and one with the flag, and the read-back below
        // shows both kept.
        settings.updateKeywordMessage("annshop", "out_of_stock_stage", WelreLorMessageBody(true))
        val stages = settings.getKeywordMessages("annshop")
        assertEquals("Sold out, sorry", stages.outOfStockStage!!.message)
        assertEquals(true, stages.outOfStockStage!!.enabled)
        // The in-stock stage is untouched and stays disabled.
        assertEquals(false, stages.inStockStage!!.enabled)
        // An unknown stage key gives 404; this call returns a Response, so the status is read
        // instead of caught.
        assertEquals(404, settings.updateKeywordMessage("annshop", "tomorrow", WelreLorMessageBody(true)).code())

        val profile = settings.getSmsProfile("annshop").execute().body()!!
        // The body is built from the loaded profile with stage-change alerts on; the read-back
        // shows that flag on and order expiry still off.
        assertTrue(settings.updateSmsProfile("annshop", SmsSettings.fromStageChange(profile, true)).execute().isSuccessful)
        val plan = profile.planList.first()
        val refill = mapOf("refill" to plan.amount.toString().toRequestBody())
        // Refilling with the first plan's amount succeeds, while "7" is refused through success
        // false in a normal reply rather than an HTTP error.
        assertEquals(true, settings.refillSmsProfile("annshop", refill).execute().body()!!.success)
        assertEquals(false, settings.refillSmsProfile("annshop", mapOf("refill" to "7".toRequestBody())).execute().body()!!.success)
        val saved = settings.getSmsProfile("annshop").execute().body()!!
        assertTrue(saved.isOrderStageChange)
        assertFalse(saved.isOrderExpire)
        assertEquals(plan.amount, saved.credit.total)
    }

    @Test
    fun aTagIsRenamedAndCountsTheCustomersWhoCarryIt() {
        val tag = backend.state.settings.addTag(store, "VIP")
        // Only the first conversation's customer carries the tag, so customerCount must be 1.
        backend.state.chat.addConversation(store, "Bo").customer.tags += tag.id
        backend.state.chat.addConversation(store, "Cy")
        // The rename body repeats the tag's id under tags[id][id] and the new name under
        // tags[id][name].
        val renamed = mapOf("tags[${tag.id}][id]" to tag.id.toString().toRequestBody(), "tags[${tag.id}][name]" to "Regulars".toRequestBody())
        assertEquals(true, settings.updateTags("annshop", renamed).execute().body()!!.success)
        val tags = settings.getTags("annshop").execute().body()!!.tags!!
        assertEquals(listOf("Regulars" to 1L), tags.map { it.name to it.customerCount })
        // An empty name is refused with 422.
        assertEquals(422, settings.updateTags("annshop", mapOf("tags[${tag.id}][name]" to "".toRequestBody())).execute().code())
    }

    @Test
    fun instagramIsConnectedAndDisconnected() = runBlocking {
        val instagram = retrofit.create(InstagramProfileApi::class.java)
        // A store with no connected account gets a null account, not an error.
        assertNull(instagram.fetchInstagramProfile("annshop").account)
        assertTrue(instagram.createInstagramProfile("annshop").isSuccessful)
        assertTrue(instagram.fetchInstagramProfile("annshop").account!!.isConnected())
        assertTrue(instagram.deleteInstagramProfile("annshop").isSuccessful)
        assertNull(instagram.fetchInstagramProfile("annshop").account)
        // Deleting again, once nothing is connected, gives 404.
        assertEquals(404, instagram.deleteInstagramProfile("annshop").code())
    }
}
