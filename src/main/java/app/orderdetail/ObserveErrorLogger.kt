/*
 * Handles a failed order-detail flow by passing the throwable to Logger.d, emitting nothing to the
 * collector.
 */
package app.orderdetail

import logging.Logger
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import kotlinx.coroutines.flow.FlowCollector

class ObserveErrorLogger {
    suspend fun invoke(collector: FlowCollector<OrderDetailResponse?>, throwable: Throwable) {
        Logger.d(throwable)
    }
}
