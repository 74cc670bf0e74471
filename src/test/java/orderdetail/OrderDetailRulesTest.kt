/*
 * Checks the order detail rules against orders parsed from JSON with Gson, so each case names only
 * the fields it tests. Shipping prices come from PriceCalculator, and weight and tracking renewal
 * from extension functions on OrderDetailResponse. Live updates come from OrderDetailObserver
 * listening on the shared BackgroundEventHub. The hand-off between screens is checked through a
 * Parcelable round trip. Robolectric supplies the Android Parcel and a plain Application.
 */
package orderdetail

import app.orders.billing.OrderDetailObserver
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.isTrackingCodeRenewable
import com.google.gson.Gson
import di.modules.PriceCalculator
import di.modules.totalWeight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The rules the order detail screen prices, weighs, renews and refreshes an order by.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderDetailRulesTest {
    /**
     * Parses a JSON snippet into an order with a fresh Gson; fields absent from the snippet are
     * not set, which is how the cases below model a missing shipment, variant or weight.
     */
    private fun order(json: String): OrderDetailResponse = Gson().fromJson(json, OrderDetailResponse::class.java)

    @Test
    fun shippingIsPricedByWeightStepsAndByQuantity() {
        val calculator = PriceCalculator()
        // up to one step the base price, then proportionally per step
        assertEquals(50.0, calculator.stepPrice(400.0, 500.0, 50.0, 10.0), 0.001)
        // 1250 over a step of 500 is 2.5 steps: the base 50 covers the first step, and the other
        // 1.5 steps at 10 each add 15, giving 65.
        assertEquals(65.0, calculator.stepPrice(1250.0, 500.0, 50.0, 10.0), 0.001)
        // A step size of zero is expected to fall back to the base price.
        assertEquals(50.0, calculator.stepPrice(1250.0, 0.0, 50.0, 10.0), 0.001)
        // the first piece at the base price, each further one at the step price
        assertEquals(40.0, calculator.bulkPrice(1, 40.0, 15.0), 0.001)
        // Three pieces: 40 for the first plus 2 × 15 for the other two gives 70.
        assertEquals(70.0, calculator.bulkPrice(3, 40.0, 15.0), 0.001)
        // Zero pieces still expect the base price, the same as one piece.
        assertEquals(40.0, calculator.bulkPrice(0, 40.0, 15.0), 0.001)
    }

    @Test
    fun orderWeightCountsEachItemsQuantityAndSkipsItemsWithoutWeight() {
        // Only the first item has a weight: 3 × 0.25 gives 0.75. The second item, with a variant
        // but no weight, and the third, with no variant at all, are expected to add nothing.
        val detail = order("""{"items": [
            {"id": 1, "quantity": 3, "variant": {"weight": 0.25}},
            {"id": 2, "quantity": 2, "variant": {}},
            {"id": 3, "quantity": 5}]}""")
        assertEquals(0.75, detail.totalWeight(), 0.0001)
    }

    @Test
    fun trackingCodeIsRenewableOnlyWhenExpiredAndTheAddressAndPhoneAreGood() {
        // An expired code with a completed shipment status is the one renewable case here. Each
        // other case fails on one condition: not expired, a bad phone, a bad address, or no
        // shipment at all.
        assertTrue(order("""{"shipment": {"tracking_code_expired": true, "status": "completed"}}""").isTrackingCodeRenewable())
        assertFalse(order("""{"shipment": {"tracking_code_expired": false}}""").isTrackingCodeRenewable())
        assertFalse(order("""{"shipment": {"tracking_code_expired": true, "status": "invalid_phone"}}""").isTrackingCodeRenewable())
        assertFalse(order("""{"shipment": {"tracking_code_expired": true, "status": "invalid_address"}}""").isTrackingCodeRenewable())
        assertFalse(order("{}").isTrackingCodeRenewable())
    }

    @Test
    fun observedOrderGetsOnlyItsOwnUpdates() = runBlocking {
        // The hub comes from getInstance, so the observer created below is expected to listen on
        // this same hub.
        val hub = BackgroundEventHub.getInstance()
        // Collects on another dispatcher so this runBlocking thread stays free to post events. The
        // timeout ends the test with an exception, rather than hanging, if no matching update
        // arrives.
        val update = async(Dispatchers.Default) {
            withTimeout(5_000) { OrderDetailObserver().observeOrder("42").first() }
        }
        // Gives the collector time to subscribe before anything is posted, so the events below are
        // not sent before it listens.
        delay(300)
        // Same event code 21 as the expected update, but for order 7, so it is expected to be
        // ignored.
        hub.postEvent(BackgroundEventHub.BackgroundEvent(21, order("""{"id": 7}""")))
        // Order 42 but event code 6, also expected to be ignored, so the first value collected
        // must be the order with no 2.
        hub.postEvent(BackgroundEventHub.BackgroundEvent(6, order("""{"id": 42, "no": 1}""")))
        hub.postEvent(BackgroundEventHub.BackgroundEvent(21, order("""{"id": 42, "no": 2}""")))
        assertEquals(2L, update.await().orderNo)

        // Update event names are expected to carry an order id between the orders prefix and the
        // update suffix; a missing id or another action does not count.
        assertTrue(OrderDetailObserver.isOrderUpdateEvent("orders.42.update"))
        assertFalse(OrderDetailObserver.isOrderUpdateEvent("orders.update"))
        assertFalse(OrderDetailObserver.isOrderUpdateEvent("orders.42.create"))
    }

    @Test
    fun anOrderHandedToAnotherScreenKeepsItsCustomerPrintAndShipment() {
        val detail = order("""{"customer_id": 77, "printed": true, "shipment": {"status": "completed"}, "auto_message": "Thanks"}""")
        val parcel = android.os.Parcel.obtain()
        // Writes the order, then rewinds the parcel to position 0. Reading starts where writing
        // left off, so without the rewind it would find no data.
        detail.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The order read back through CREATOR must keep the customer id, the printed flag, the
        // shipment status and the automatic message.
        val back = OrderDetailResponse.CREATOR.createFromParcel(parcel)
        assertEquals(77L, back.customerId)
        assertTrue(back.isPrinted)
        assertEquals("completed", back.shipment?.status)
        assertEquals("Thanks", back.autoMessage)
    }
}
