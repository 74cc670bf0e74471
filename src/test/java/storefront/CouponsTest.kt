/*
 * Drives the coupon view models through create, list, edit, switch-off and delete against a
 * StandInBackend that each test instance starts for itself. Requests go over a Retrofit client
 * whose interceptor sends the opened session as a cookie. onPlan puts the store on a plan and
 * copies the account into AccountInfoLocalDataSource, which both view models are given, so the
 * tests call it before building the view models. Results arrive on LiveData: record collects every
 * value, and settle idles the main looper until a condition holds. The last test checks
 * CouponNetwork's status and remaining rules without the network.
 */
package storefront

import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.coupon.CouponListViewModel
import app.coupon.CouponViewModel
import app.page.AndroidResourceProvider
import app.plan.PlanTier
import backend.StandInBackend
import com.google.gson.Gson
import coupon.CouponApi
import coupon.CouponFormInfo
import coupon.CouponNetwork
import coupon.CouponStatus
import coupon.CouponType
import coupon.status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference

// The coupon screens' view models (CouponActivity's list, detail, create and edit) against the
// stand-in back end, built the way NetworkModule builds its client. MyApplication is not in the
// build yet: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CouponsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own back end with fresh
     * state, and stop shuts it down afterwards.
     */
    private val backend = StandInBackend().start()
    /**
     * The store is added under the same first id as the user, and the session is opened for that
     * user, so all three belong together.
     */
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val session = backend.state.openSession(user)
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build())
        .build()
    private val api = retrofit.create(CouponApi::class.java)
    /**
     * onPlan fills this with the account fetched from the back end, and the view models are handed
     * this same object.
     */
    private val prefs = AccountInfoLocalDataSource(context, Gson())
    private val resources = AndroidResourceProvider(WeakReference(context))

    @After
    fun stop() = backend.shutdown()

    /**
     * A "Free" plan is not sent to the back end, so the store keeps the plan it was created with.
     * Any other name is set first, so the account fetched next already carries it.
     */
    private fun onPlan(plan: String) = runBlocking {
        if (plan != "Free") backend.state.putOnPlan("annshop", plan)
        prefs.setAccount(retrofit.create(AccountApi::class.java).getAccountByUsername("annshop"))
    }

    /**
     * Checks done at most every 10 ms for up to 5 seconds, idling the main looper each round so
     * values posted from the IO dispatcher reach their observers. If the condition still fails, it
     * asserts with "no answer".
     */
    private fun settle(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer", done())
    }

    /** Everything [data] is given from now on. */
    private fun <T> record(data: LiveData<T>) = mutableListOf<T>().also { seen -> data.observeForever { seen += it } }

    /**
     * The end date is 30 days after today, so a coupon built from this form is live when it is
     * checked. The limit is passed as text.
     */
    private fun form(name: String, code: String, discount: Double, type: CouponType = CouponType.FIXED, limit: String? = null) =
        CouponFormInfo(name = name, code = code, couponType = type, discount = discount, startDate = "01/01/2024",
            endDate = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), limitUsed = limit)

    /**
     * One coupon goes through the whole cycle. updateDone gets one value per finished create, edit
     * and delete, so done.size counts the writes.
     */
    @Test
    fun aCouponIsCreatedListedEditedSwitchedOffAndDeleted() {
        onPlan("Pro")
        val list = CouponListViewModel(api, prefs, Dispatchers.IO, AllowAll)
        val coupons = record(list.coupons)
        val editor = CouponViewModel(api, prefs, resources, Dispatchers.IO)
        val done = record(editor.updateDone)

        editor.createCoupon(form("New year", "NY2024", 10.0, CouponType.PERCENTAGE, limit = "20"))
        settle { done.size == 1 }
        list.refreshData()
        settle { coupons.isNotEmpty() }
        // single() fails unless the refreshed list holds exactly this one coupon.
        val created = coupons.last().single()
        assertEquals("NY2024", created.code)
        assertEquals(CouponType.PERCENTAGE, created.type)
        // The limit sent as the text "20" comes back as the number 20.
        assertEquals(20, created.limit)
        assertEquals(CouponStatus.ACTIVE, created.status())

        // The edit turns the percentage coupon into a fixed one worth 150, which is accepted; the
        // next test sees 101 refused as a percentage.
        editor.editCoupon(created.id, form("New year sale", "NY2024", 150.0, limit = "20"))
        settle { done.size == 2 }
        // getCoupon returns a LiveData that fills once the request answers, so its value is read
        // only after settle.
        val edited = editor.getCoupon(created.id)
        settle { edited.value != null }
        assertEquals("New year sale", edited.value!!.name)
        assertEquals(CouponType.FIXED, edited.value!!.type)

        // For this step the wait polls the back end's stored coupon rather than updateDone.
        editor.updateCouponEnabled(created.id, false)
        settle { backend.state.storefront.coupon(store.id, created.id)!!.enabled == false }
        val switched = editor.getCoupon(created.id)
        settle { switched.value != null }
        // The disabled coupon reads INACTIVE even though its end date is still ahead, and it keeps
        // its edited name.
        assertEquals(CouponStatus.INACTIVE, switched.value!!.status())
        assertEquals("New year sale", switched.value!!.name)

        editor.deleteCoupon(created.id)
        settle { done.size == 3 }
        list.refreshData()
        // Two lists have now arrived, one for each refreshData call, and the second one, loaded
        // after the delete, is empty.
        settle { coupons.size == 2 }
        assertTrue(coupons.last().isEmpty())
    }

    /**
     * Only the first create succeeds. The second code differs only in letter case and is refused
     * as taken, and a percentage of 101 is refused too. Each refusal posts one errorMessage and
     * leaves updateDone at one value.
     */
    @Test
    fun theServerRefusesATakenCodeAndAPercentageAboveAHundred() {
        onPlan("Pro")
        val editor = CouponViewModel(api, prefs, resources, Dispatchers.IO)
        val done = record(editor.updateDone)
        val errors = record(editor.errorMessage)

        editor.createCoupon(form("First", "SALE", 50.0))
        settle { done.size == 1 }
        editor.createCoupon(form("Second", "sale", 50.0))
        settle { errors.size == 1 }
        // The error message doubles as the assertion text, so a failure prints what the server
        // said.
        assertTrue(errors[0], errors[0].contains("taken"))
        editor.createCoupon(form("Third", "BIG", 101.0, CouponType.PERCENTAGE))
        settle { errors.size == 2 }
        assertEquals(1, done.size)
        assertEquals(1, backend.state.storefront.couponsOf(store.id).size)
    }

    /**
     * checkQuantityLimit takes the store's current coupon count and answers on a different
     * LiveData for each case.
     */
    @Test
    fun theAddButtonGoesOnlyWhereThePlanLeavesRoomForACoupon() {
        onPlan("Free")
        val free = CouponListViewModel(api, prefs, Dispatchers.IO, AllowAll)
        val tiers = record(free.accessLevel)
        // On Free the tier is posted at once, with no settle, as FREE on accessLevel.
        free.checkQuantityLimit(0)
        assertEquals(listOf(PlanTier.FREE), tiers)

        // Solo allows one coupon: with none the form opens, with one the limit shows
        onPlan("Solo")
        // The view model is built after onPlan, so it is handed the account that carries the Solo
        // plan.
        val solo = CouponListViewModel(api, prefs, Dispatchers.IO, AllowAll)
        val goAhead = record(solo.upgradePrompt)
        val limits = record(solo.remainingLimit)
        // A count of 0 gives one upgradePrompt value. A count of 1 then posts the plan's limit, 1,
        // on remainingLimit.
        solo.checkQuantityLimit(0)
        assertEquals(1, goAhead.size)
        solo.checkQuantityLimit(1)
        assertEquals(listOf(1), limits)

        // the server holds the same limit
        val editor = CouponViewModel(api, prefs, resources, Dispatchers.IO)
        val done = record(editor.updateDone)
        val errors = record(editor.errorMessage)
        // On the server side, once one coupon exists a second create is refused with an error, and
        // the back end still holds one.
        editor.createCoupon(form("One", "ONE", 5.0))
        settle { done.size == 1 }
        editor.createCoupon(form("Two", "TWO", 5.0))
        settle { errors.size == 1 }
        assertEquals(1, backend.state.storefront.couponsOf(store.id).size)
    }

    /**
     * Status is decided in this order: sold out, then expired, then the enabled flag. A coupon
     * used up to its limit reads sold out even past its end date. A null enabled flag reads
     * INACTIVE.
     */
    @Test
    fun aCouponsStatusIsSoldOutBeforeExpiredBeforeItsSwitch() {
        // Builds a coupon with only the fields the status rules read.
        fun coupon(used: Int?, limit: Int?, endsOn: String, enabled: Boolean?) =
            CouponNetwork(discount = 5.0, id = 1, used = used, limit = limit, endsOn = endsOn, enabled = enabled)
        val past = "01/01/2020"
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        assertEquals(CouponStatus.COUPON_SOLD_OUT, coupon(10, 10, past, true).status())
        assertEquals(CouponStatus.EXPIRED, coupon(3, 10, past, true).status())
        assertEquals(CouponStatus.ACTIVE, coupon(3, 10, today, true).status())
        assertEquals(CouponStatus.INACTIVE, coupon(null, null, today, null).status())
        // remaining is the limit minus the uses, 10 − 3 = 7; with no limit it is 0.
        assertEquals(7, coupon(3, 10, today, true).remaining)
        assertEquals(0, coupon(3, null, today, true).remaining)
    }
}
