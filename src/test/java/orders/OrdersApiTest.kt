/*
 * Drives OrdersApi through Retrofit, with a Gson converter and a coroutine call adapter, against a
 * back end that each test instance starts and shuts down after its test. Every request carries the
 * session cookie of the user who owns the store. The tests seed that store's OrderBook directly,
 * call the API, then check both the responses and the book's records. Listing covers paging, the
 * stage, search, shipping and date filters, and stage counts. Batch changes cover advance and
 * rollback. Offline orders cover new and existing customers, the free plan's limit and another
 * user's store.
 */
package orders

import app.network.request.asErrorGson
import app.orders.api.OrdersApi
import backend.StandInBackend
import com.dralevia.page365.service.orders.model.ChangeOrdersStateRequestModel
import com.dralevia.page365.service.orders.model.OfflineOrderData
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The orders list, its filters, batch stage changes and new offline orders through the app's
// OrdersApi against the stand-in back end, with the converter and call adapter NetworkModule
// uses. Rather than MyApplication, which starts the whole app: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrdersApiTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own back end, and stop()
     * shuts it down afterwards.
     */
    private val backend = StandInBackend().start()
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val book = backend.state.orders
    /**
     * The client below sends this session id as a cookie, so every request acts as this user.
     */
    private val session = backend.state.openSession(user)
    /**
     * The API addresses a store by its id as a string.
     */
    private val pageId = store.id.toString()

    /**
     * Adds the session cookie to every request before it is sent.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
    }.build()
    private val api = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .baseUrl(backend.url)
        .client(client)
        .build()
        .create(OrdersApi::class.java)

    @After
    fun stop() = backend.shutdown()

    private fun order(name: String, stage: String, createdAt: Long = System.currentTimeMillis()) =
        book.addOrder(book.addCustomer(store.id, name), stage, createdAt)

    @Test
    fun ordersListFiltersByStageSearchShippingAndDatesAndPages() = runBlocking {
        // One day in milliseconds.
        val day = 86_400_000L
        // Created a millisecond apart on day 10, so Customer 21 is the newest.
        repeat(22) { i -> order("Customer $i", "unpaid", createdAt = 10 * day + i) }
        order("Bob", "paid", createdAt = 3 * day).apply { shippingId = 7; shippingType = "FlatShippingRate" }
        order("Bobby", "shipped", createdAt = 5 * day)

        val first = api.getOrders(pageId, "all")
        // Newest first: the first page holds 20 of the 24 orders, led by Customer 21.
        assertEquals(20, first.orders.size)
        assertEquals("Customer 21", first.orders[0].customer.name)
        // Page 2 holds the remaining 24 − 20 = 4.
        assertEquals(4, api.getOrders(pageId, "all", page = 2).orders.size)

        assertEquals(listOf("Bob"), api.getOrders(pageId, "paid").orders.map { it.customer.name })
        // The search ignores case and matches both names. Bobby, made on day 5, comes before Bob,
        // made on day 3.
        assertEquals(listOf("Bobby", "Bob"), api.getOrders(pageId, "all", queryString = "bob").orders.map { it.customer.name })
        assertEquals(listOf("paid"), api.getOrders(pageId, "all", shippingId = 7, shippingType = "FlatShippingRate").orders.map { it.stage })
        // Day 3 to day 6 takes in Bob on day 3 and Bobby on day 5, so the start is inclusive; the
        // day-10 orders fall outside.
        assertEquals(listOf("Bobby", "Bob"), api.getOrders(pageId, "all", startDate = 3 * day, endDate = 6 * day).orders.map { it.customer.name })

        // Counts: 22 unpaid + 1 paid + 1 shipped = 24.
        val counts = api.getOrderStageCount(pageId).meta!!
        assertEquals(22, counts.unpaidCount)
        assertEquals(1, counts.paidCount)
        assertEquals(1, counts.shippedCount)
        assertEquals(24, counts.ordersCount)
    }

    @Test
    fun batchStageChangeMovesOrdersOneStageAndReportsTheOnesThatCannotMove() = runBlocking {
        val draft = order("Ann", "draft")
        val paid = order("Bob", "paid")
        val shipped = order("Cid", "shipped")

        // Advance moves draft to unpaid and paid to shipped. The shipped order cannot move and
        // comes back in orders, while the status still reads success.
        val advanced = api.changeOrderStage(pageId, ChangeOrdersStateRequestModel(listOf(draft.id, paid.id, shipped.id), "advance"))
        assertEquals("success", advanced.status)
        assertEquals(listOf(shipped.id), advanced.orders!!.map { it.id })
        assertEquals(listOf("unpaid", "shipped", "shipped"), listOf(draft, paid, shipped).map { it.stage })

        // Rollback takes unpaid back to draft and shipped back to paid. No order stayed, so the
        // list is empty.
        val rolledBack = api.changeOrderStage(pageId, ChangeOrdersStateRequestModel(listOf(draft.id, paid.id), "rollback"))
        assertTrue(rolledBack.orders!!.isEmpty())
        assertEquals(listOf("draft", "paid"), listOf(draft.stage, paid.stage))
    }

    @Test
    fun offlineOrderOpensForANewOrAnExistingCustomerUntilTheFreePlanIsFull() = runBlocking {
        val opened = api.createOfflineOrder(pageId, OfflineOrderData.createForCustomerName("Dee"))
        assertEquals("Dee", opened.customerName)
        assertEquals("draft", opened.stage)

        // Passing an existing customer's id gives a new order for the same customer.
        val again = api.createOfflineOrder(pageId, OfflineOrderData.createForCustomer(opened.customerId, "Dee"))
        assertEquals(opened.customerId, again.customerId)
        assertTrue(again.id != opened.id)

        // Two orders already exist, so a limit of 2 refuses the third.
        book.freePlanOrderLimit = 2
        try {
            api.createOfflineOrder(pageId, OfflineOrderData.createForCustomerName("Eve"))
            fail("a free store past its limit can't open another order")
        } catch (e: HttpException) {
            // The refusal is an HTTP error whose body parses to an error flagged as
            // orders-throttled.
            val error = e.response()!!.asErrorGson()!!
            assertTrue(error.isOrdersThrottled)
        }
        // The Pro plan lifts the free plan's limit for this store.
        backend.state.putOnPlan("annshop", "Pro")
        assertEquals("Eve", api.createOfflineOrder(pageId, OfflineOrderData.createForCustomerName("Eve")).customerName)

        // another user's store is refused without being a throttle
        backend.state.addUser("fb-2", "Bob", accessToken = "token-2")
        val other = backend.state.addStore("fb-2", "bobshop", "Bob's shop")
        // The session's user does not own Bob's store, so the error is a refusal without the
        // throttle flag.
        try {
            api.createOfflineOrder(other.id.toString(), OfflineOrderData.createForCustomerName("Fay"))
            fail("another user's store")
        } catch (e: HttpException) {
            assertFalse(e.response()!!.asErrorGson()!!.isOrdersThrottled)
        }
    }
}
