/*
 * Walks TordaRaViewModel through store onboarding against StandInBackend. The view model is built
 * with the real use cases and a signed-in Retrofit client, plus in-memory trackers and an address
 * repository that record calls or answer from a fixed list. It reports each finished step through
 * its finished LiveData and the final save through savedEvents, and signIn wires counters to both.
 * Each test calls the steps in order and waits between them with waitUntil, which runs the
 * Robolectric main looper so that work posted to the main thread runs while the test waits.
 */
package login

import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import accountactivation.Quantifier
import address.AutoCompleteAddressRepository
import analytics2.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.data.ApiService
import app.data.DataStore
import app.data.ReportService
import app.merchant.OnboardingPurpose
import app.merchant.ProductCategory
import app.res.TordaRaViewModel
import app.tordara.domain.CheckStoreUrlUseCase
import app.tordara.domain.CreateStoreUseCase
import app.tordara.domain.GetAccountByUsernameUseCase
import app.tordara.domain.GetAccountUseCase
import app.tordara.domain.GetSampleAccountUseCase
import app.tordara.domain.UpdateStoreInfoUseCase
import app.tordara.domain.UploadStoreImageUseCase
import app.tracking.PurchaseTracker
import backend.StandInBackend
import com.google.gson.Gson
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TordaRaOnboardingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()
    private val gson = Gson()
    /**
     * Set by signIn and sent by the interceptor. Null before that.
     */
    private var session: String? = null
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            session?.let { request.addHeader("Cookie", it.substringBefore(';')) }
            chain.proceed(request.build())
        }.build())
        .build()
    private val api = retrofit.create(AccountApi::class.java)

    /**
     * Account ids passed to trackRegistration, one entry per registration.
     */
    private val registrations = mutableListOf<Long>()
    /**
     * Purpose strings passed to trackPurpose.
     */
    private val purposes = mutableListOf<String>()
    private val purchaseTracker = object : PurchaseTracker {
        override fun trackPurchase(accountId: Long, itemId: Long, planName: String, value: Double, currency: String) = Unit
        override fun trackPurchaseIntent(accountId: Long, itemId: Long, planName: String, value: Double, currency: String) = Unit
        override fun trackPurpose(accountId: Long, purposeParam: String) { purposes += purposeParam }
        override fun trackRegistration(accountId: Long, email: String?) { registrations += accountId }
    }
    private val analytics = object : AnalyticsTracker {
        override fun trackEvent(key: String, bundle: Bundle?) = Unit
        override fun setUserId(userId: String) = Unit
        override fun setUserProperty(key: String, value: String?) = Unit
        override fun trackScreen(screenName: String) = Unit
    }
    private val addresses = object : AutoCompleteAddressRepository {
        // One fixed suggestion, kept when it starts with the input, ignoring case: "12 S" matches,
        // while "13" gives an empty list.
        override suspend fun suggest(input: String) = listOf("12 Sukhumvit Rd, Bangkok").filter { it.startsWith(input, true) }
    }

    // as app.di2.AppModules builds it
    private val viewModel = ApiService(context, Gson()).let { prefs ->
        TordaRaViewModel(
            CheckStoreUrlUseCase(api), CreateStoreUseCase(api, context.getSharedPreferences("pref_user", Context.MODE_PRIVATE), gson),
            UpdateStoreInfoUseCase(api), UploadStoreImageUseCase(api, ReportService(context)), GetSampleAccountUseCase(api),
            GetAccountUseCase(api, prefs, Gson()), GetAccountByUsernameUseCase(api, prefs, Gson()), prefs, DataStore(context),
            addresses, analytics, purchaseTracker,
        )
    }
    /**
     * Incremented once per value observed on finished, so the first test expects counts 1 to 4 as
     * the steps complete.
     */
    private var finishedSteps = 0
    private var saved = false

    @Before
    fun signIn() {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        session = retrofit.create(LegacySessionApi::class.java).postSessionParts(mapOf(
            "access_token" to "token-1".toRequestBody(), "user_fbid" to "fb-1".toRequestBody(),
        )).execute().headers()["Set-Cookie"]
        // observeForever needs no lifecycle owner, so these counters see every value.
        viewModel.finished.observeForever { finishedSteps++ }
        viewModel.savedEvents.observeForever { saved = true }
    }

    @After
    fun stop() = backend.shutdown()

    /** Runs the main looper (and its clock) until [done], while the back end answers on its own threads. */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done()) {
            // Fails with IllegalStateException "timed out" once five seconds pass with done()
            // still false.
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Advances the looper's clock by 100 ms and runs whatever is due, so delayed posts
            // also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Gives the backend threads time to answer between looper runs.
            Thread.sleep(10)
        }
    }

    @Test
    fun aNewStoreGoesThroughEveryStepAndBecomesTheCurrentAccount() {
        viewModel.onNameChanged("Ann's shop")
        viewModel.onUrlChanged("annshop")
        // Creation is attempted only once the URL check has settled on Single.
        waitUntil { viewModel.urlCheck.value == Quantifier.Single }
        viewModel.createStore()
        waitUntil { finishedSteps == 1 }
        val store = backend.state.findStore("annshop")!!
        // Registration is tracked once, with the new store's id.
        assertEquals(listOf(store.id), registrations)

        viewModel.onPhoneChanged("0812345678")
        viewModel.onAddressChanged("12 S")
        // The partial address brings up the single suggestion, which is then taken as the full
        // address.
        waitUntil { viewModel.addressSuggestions.value == listOf("12 Sukhumvit Rd, Bangkok") }
        viewModel.onAddressChanged("12 Sukhumvit Rd, Bangkok")
        viewModel.saveContact()
        waitUntil { finishedSteps == 2 }

        viewModel.proceed() // no logo or cover picked: skipped
        waitUntil { finishedSteps == 3 }

        // The enums are sent as lower-case names: INCREASE_SALES as "increase_sales" and AUTO as
        // "auto".
        viewModel.onPurposeChanged(OnboardingPurpose.INCREASE_SALES)
        viewModel.onCategoryChanged(ProductCategory.AUTO)
        viewModel.submitShopInfo()
        waitUntil { finishedSteps == 4 }

        viewModel.onNextClicked()
        waitUntil { saved }
        assertEquals("0812345678", store.settings["phone"])
        assertEquals("12 Sukhumvit Rd, Bangkok", store.settings["address"])
        assertEquals("increase_sales", store.settings["purpose"])
        assertEquals("auto", store.settings["category"])
        // The purpose is tracked exactly once across all steps.
        assertEquals(listOf("increase_sales"), purposes)
        assertEquals("annshop", AccountInfoLocalDataSource(context, gson).getAccount()!!.username)
    }

    @Test
    fun aShortOrTakenUrlCreatesNoStore() {
        // The URL is already taken before the test starts.
        backend.state.addStore("fb-1", "annshop", "Someone's shop")
        viewModel.onNameChanged("Ann's shop")
        viewModel.onUrlChanged("ann")
        // Three characters give MinimumCharacter(5) at once, with no wait on the backend, and
        // createStore then does nothing.
        assertEquals(Quantifier.MinimumCharacter(5), viewModel.urlCheck.value)
        viewModel.createStore()

        viewModel.onUrlChanged("annshop")
        // A taken URL settles on Unlimited, and createStore does nothing with it either.
        waitUntil { viewModel.urlCheck.value == Quantifier.Unlimited }
        viewModel.createStore()
        // Runs a second of main-looper time, so anything createStore posted would have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(0, finishedSteps)
        assertTrue(registrations.isEmpty())
        // Only the store added at the start exists.
        assertEquals(1, backend.state.storesOf(backend.state.userOf("fb-1")!!).size)
        // Refusing to create the store is not reported as an error.
        assertNull(viewModel.error.value)
    }
}
