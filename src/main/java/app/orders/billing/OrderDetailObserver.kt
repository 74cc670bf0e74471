/*
 * Turns events from the shared BackgroundEventHub into a Flow of detail updates for one order.
 * Each collector registers its own Observer, and awaitClose removes that observer when collection
 * ends. Because the flow is conflated, a slow collector sees only the latest update.
 */
package app.orders.billing

import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow as f
import kotlinx.coroutines.flow.conflate as m
import java.util.Observer

class OrderDetailObserver {
    fun observeOrder(orderId: String): Flow<OrderDetailResponse> = f<OrderDetailResponse> {
        val observer = Observer { _, value ->
            onOrderEvent(orderId, this, value)
        }
        BackgroundEventHub.getInstance().addObserver(observer)
        awaitClose { BackgroundEventHub.getInstance().deleteObserver(observer) }
    }.m()

    private fun onOrderEvent(
        orderId: String,
        scope: ProducerScope<OrderDetailResponse>,
        value: Any?
    ) {
        if (value is BackgroundEventHub.BackgroundEvent) {
            // Only event id 21 carrying an OrderDetailResponse for this order is forwarded. All
            // other events are dropped silently.
            if (value.eventId == 21) {
                val data = value.payload
                if (data is OrderDetailResponse) {
                    // orderId.toLong() runs for each matching event and throws
                    // NumberFormatException if orderId is not numeric.
                    if (data.id == orderId.toLong()) {
                        scope.trySend(data)
                    }
                }
            }
        }
    }

    companion object {
        /** Returns true for three-part event names of the form orders.*.update. */
        @JvmStatic
        fun isOrderUpdateEvent(event: String): Boolean {
            // For example, "orders.42.update" splits into 3 parts and returns true.
            // "orders.update" splits into 2 parts and returns false.
            val parts = event.split(".")
            if (parts.size != 3) return false
            return parts.first() == "orders" && parts.last() == "update"
        }
    }

}
