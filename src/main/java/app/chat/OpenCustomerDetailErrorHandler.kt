/*
 * Acts as a flow error handler for customer detail loading that swallows every failure and emits
 * nothing to the collector.
 */
package app.chat

import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson
import kotlinx.coroutines.flow.FlowCollector

class OpenCustomerDetailErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<CustomerDetailGson>,
        e: Throwable
    ) {
        // Errors are ignored
    }
}
