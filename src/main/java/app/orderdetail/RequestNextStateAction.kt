/*
 * Suspending handler that takes a nullable AdvanceOrRollbackResponse and returns without acting on
 * it.
 */
package app.orderdetail

import com.dralevia.page365.service.orders.model.AdvanceOrRollbackResponse

class RequestNextStateAction {
    suspend fun invoke(obj: AdvanceOrRollbackResponse?) {
    }
}
