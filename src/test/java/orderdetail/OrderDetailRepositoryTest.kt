/*
 * Drives OrderDetailRepositoryImpl over a real Retrofit OrdersApi that talks HTTP to a back end
 * running in the same process. Each test gets a fresh back end, because JUnit builds a new
 * instance per test. That back end holds one user, Ann, her store and an open session. Every
 * request carries the session through an OkHttp interceptor. The suspend calls run inside
 * runBlocking, and refused calls surface as retrofit2's HttpException, which httpError catches so
 * its status code can be checked.
 */
package orderdetail

import app.orders.api.OrdersApi
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailRepositoryImpl
import backend.StandInBackend
import com.dralevia.page365.service.orders.model.EditOrderDetailErrorResponse
import com.dralevia.page365.service.orders.model.OrderItemUpdate
import com.dralevia.page365.service.orders.model.OrderProductsRequest
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import com.dralevia.page365.service.orders.model.asErrorNetwork
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The order detail screen's data path: OrderDetailRepositoryImpl (the OrderApi Koin hands the
// presenter) over the app's OrdersApi against the stand-in back end, built the way NetworkModule
// builds its Retrofit. Rather than MyApplication, which starts the whole app: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderDetailRepositoryTest {
    /**
     * Started while the field initialisers run, so each test's seeding below happens against a
     * server that is already listening; stop shuts it down after each test.
     */
    private val backend = StandInBackend().start()
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val book = backend.state.orders
    private val catalog = backend.state.products
    private val session = backend.state.openSession(user)
    /**
     * The store id in text form is the page id that every repository call is scoped by.
     */
    private val pageId = store.id.toString()

    /**
     * Adds the session cookie to every request, so the back end treats each call as Ann's; without
     * it the calls would not be made as her.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
    }.build()
    private val repository: OrderApi = OrderDetailRepositoryImpl(
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .baseUrl(backend.url)
            .client(client)
            .build()
            .create(OrdersApi::class.java)
    )

    @After
    fun stop() = backend.shutdown()

    /**
     * Defaults to a draft, the stage in which items and prices can still change.
     */
    private fun order(stage: String = "draft") = book.addOrder(book.addCustomer(store.id, "Bob"), stage)

    /**
     * Moves stock onto the product's first variant; createOrder below reads that count back as
     * variant.actual, so Shirt with stock 2 reports actual 2.
     */
    private fun product(name: String, price: Double, stock: Int) =
        catalog.addProduct(store, name, price).also { catalog.move(it.variants.first(), stock) }

    /**
     * Returns the HttpException a call raises. fail throws an AssertionError, which is not caught
     * here, so a call that succeeds fails the test; the extra throw only lets the try branch type
     * as HttpException.
     */
    private fun httpError(block: suspend () -> Unit): HttpException = runBlocking {
        try {
            block()
            fail("the call should have failed")
            throw AssertionError()
        } catch (e: HttpException) {
            e
        }
    }

    @Test
    fun itemsAddedEditedAndRemovedReprintTheTotals() = runBlocking {
        val order = order()
        val shirt = product("Shirt", 250.0, stock = 2)
        val cap = product("Cap", 100.0, stock = 10)

        // Each product goes in once: Shirt 250 plus Cap 100 gives a total of 350.
        val added = repository.createOrder(pageId, OrderProductsRequest(order.id, arrayListOf(shirt.id, cap.id)))
        assertEquals(listOf("Shirt", "Cap"), added.items.map { it.name })
        assertEquals(350.0, added.total, 0.001)
        assertEquals(2L, added.items.first().variant.actual)

        // Setting Shirt to 3 makes 3 × 250 + 100 = 850; OrderItemUpdate.of carries the changed
        // quantity to the server.
        val item = added.items.first().apply { quantity = 3 }
        val edited = repository.updateOrderItem(pageId, item.id.toString(), OrderItemUpdate.of(item))
        assertEquals(3L, edited.items.first().quantity)
        assertEquals(850.0, edited.total, 0.001)

        // Removing the last item, Cap, leaves 3 × 250 = 750, which a fresh getOrderDetail
        // confirms.
        val removed = repository.deleteOrderItem(pageId, edited.items.last().id.toString())
        assertEquals(listOf("Shirt"), removed.items.map { it.name })
        assertEquals(750.0, repository.getOrderDetail(pageId, order.id.toString()).total, 0.001)
    }

    @Test
    fun discountShippingAndVatChangeTheOrder() = runBlocking {
        val order = order()
        repository.createOrder(pageId, OrderProductsRequest(order.id, arrayListOf(product("Shirt", 200.0, 5).id)))

        // 200 less a discount of 20 plus shipping of 50 gives 230; VAT stays off until
        // updateOrderPrice turns it on.
        val priced = repository.updateOrderDetail(pageId, order.id.toString(),
            PutOrderDetailGson.PutOrderDetailBuilder().setDiscount(20.0).setShippingCost(50.0).setShippingOption("Post").build())
        assertEquals(230.0, priced.total, 0.001)
        assertEquals("Post", priced.shippingOption)
        assertFalse(priced.vat.included!!)

        // Sends the VAT price from the previous response back with the included flag set; the test
        // expects 15.05 on the 230 order.
        repository.updateOrderPrice(pageId, order.id.toString(), true, priced.vat.price)
        val vat = repository.getOrderDetail(pageId, order.id.toString()).vat
        assertTrue(vat.included!!)
        assertEquals(15.05, vat.price!!, 0.001)
    }

    @Test
    fun orderAdvancesAndRollsBackOneStageAtATime() = runBlocking {
        val order = order()
        // a draft without items can't be billed
        assertEquals(422, httpError { repository.advanceOrder(pageId, order.id.toString()) }.code())

        repository.createOrder(pageId, OrderProductsRequest(order.id, arrayListOf(product("Shirt", 200.0, 5).id)))
        // Each advance moves one stage (draft to unpaid to transferred) and a rollback moves back
        // one; the final read shows that the rollback was stored.
        assertEquals("unpaid", repository.advanceOrder(pageId, order.id.toString()).stage)
        assertEquals("transferred", repository.advanceOrder(pageId, order.id.toString()).stage)
        assertEquals("unpaid", repository.rollbackOrder(pageId, order.id.toString()).stage)
        assertEquals("unpaid", repository.getOrderDetail(pageId, order.id.toString()).stage)

        // A voided order can't advance, so the stage change through updateOrderDetail is what
        // makes the last call answer 422.
        val voided = repository.updateOrderDetail(pageId, order.id.toString(),
            PutOrderDetailGson.PutOrderDetailBuilder().setStage("voided").build())
        assertEquals("voided", voided.stage)
        assertEquals(422, httpError { repository.advanceOrder(pageId, order.id.toString()) }.code())
    }

    @Test
    fun refusedPhoneComesBackWithItsFieldMessage() {
        val order = order()
        val error = httpError {
            repository.updateOrderDetail(pageId, order.id.toString(),
                PutOrderDetailGson.PutOrderDetailBuilder().setCustomerPhone("12ab").build())
        }
        // read the way the presenter's handleError reads it
        val body = Gson().fromJson(error.response()!!.errorBody()!!.string(), EditOrderDetailErrorResponse::class.java)
        assertEquals(422, error.code())
        assertEquals("The order can't be saved", body.asErrorNetwork().copy(statusCode = error.code()).displayMessage)
        assertEquals(listOf("Phone number 12ab is not valid"), body.messages!!.customerPhones)
        // The refused phone was never stored; runBlocking is needed here because this test body is
        // not itself a coroutine.
        assertNull(runBlocking { repository.getOrderDetail(pageId, order.id.toString()) }.customerPhone)
    }

    @Test
    fun shippedOrderKeepsItsItemsAndPrices() {
        val order = order("shipped")
        // In the shipped stage both a price change and adding an item are answered with 422.
        assertEquals(422, httpError {
            repository.updateOrderDetail(pageId, order.id.toString(), PutOrderDetailGson.PutOrderDetailBuilder().setDiscount(10.0).build())
        }.code())
        assertEquals(422, httpError { repository.createOrder(pageId, OrderProductsRequest(order.id, arrayListOf(product("Cap", 90.0, 1).id))) }.code())
    }

    @Test
    fun billIsAssignedInvoiceDeliveredAndOrderDeleted() = runBlocking {
        val order = order("unpaid")
        // The order's user becomes Ann, the store's own admin; an unknown user id is answered with
        // 404.
        repository.assignOrder(pageId, order.id.toString(), user.id.toLong())
        assertEquals("Ann", repository.getOrderDetail(pageId, order.id.toString()).user.name)
        // only the store's own admins take a bill
        assertEquals(404, httpError { repository.assignOrder(pageId, order.id.toString(), 999L) }.code())

        repository.putDeliverOrderDetail(pageId, order.id.toString())
        // After archiving, the order can no longer be read, and a second archive also answers 404.
        repository.archiveOrder(pageId, order.id.toString())
        assertEquals(404, httpError { repository.getOrderDetail(pageId, order.id.toString()) }.code())
        // the Unit-returning calls raise the HTTP error themselves
        assertEquals(404, httpError { repository.archiveOrder(pageId, order.id.toString()) }.code())
    }

    @Test
    fun trackingCodeIsRenewedOnlyForAnExpressShipment() = runBlocking {
        // An express order that already has a tracking code and is marked printed: renewing gives
        // it a new code and clears printed, while an order that is not express is answered with
        // 422.
        val express = order("paid").apply { this.express = true; trackingCode = "PX1"; printed = true }
        repository.renewTrackingCode(pageId, express.id.toString())
        val renewed = repository.getOrderDetail(pageId, express.id.toString())
        assertNotEquals("PX1", renewed.trackingCode)
        assertFalse(renewed.isPrinted)

        assertEquals(422, httpError { repository.renewTrackingCode(pageId, order("paid").id.toString()) }.code())
    }

    @Test
    fun anotherStoresOrderIsRefused() {
        backend.state.addUser("fb-2", "Cid", accessToken = "token-2")
        val other = backend.state.addStore("fb-2", "cidshop", "Cid's shop")
        val theirs = book.addOrder(book.addCustomer(other.id, "Dee"))
        // Asking under the other store's page id is answered with 403, while asking for their
        // order under Ann's own page id is answered with 404.
        assertEquals(403, httpError { repository.getOrderDetail(other.id.toString(), theirs.id.toString()) }.code())
        assertEquals(404, httpError { repository.getOrderDetail(pageId, theirs.id.toString()) }.code())
    }
}
