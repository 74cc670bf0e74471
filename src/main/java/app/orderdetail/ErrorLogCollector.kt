/*
 * Handles a failed account flow by passing the throwable to Logger.d, emitting nothing to the
 * collector.
 */
package app.orderdetail

import logging.Logger
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.flow.FlowCollector

class ErrorLogCollector {
    suspend fun invoke(collector: FlowCollector<AccountResponse?>, throwable: Throwable) {
        Logger.d(throwable)
    }
}
