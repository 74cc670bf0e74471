/*
 * Drives an order detail screen's edit and advance-state actions. Each request wraps one
 * repository call in a flow launched in the injected scope, brackets it with view enable-state
 * calls, and sends errors to the view or to an error handler. View calls use safe calls, so they
 * are skipped while view is null.
 */
package app.orderdetail

import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import analytics2.AnalyticsTracker
import account.permission.CountryFeatures
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.session.DispatcherProvider
import di.modules.PriceCalculator
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class OrderDetailMainPresenter(
    private val viewRef: WeakReference<OrderDetailContract.OrderDetailContentView>,
    private val orderId: String,
    private var orderNumber: String,
    private val tracker: AnalyticsTracker,
    private val orderRepository: OrderApi,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val orderDetailObserver: OrderDetailObserver,
    private val countryFeatures: CountryFeatures,
    private val priceCalculator: PriceCalculator
) : OrderDetailContract.OrderDetailMainPresenter {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var dateTime: String

    private fun requestEditOrderDetail(order: PutOrderDetailGson) {
        flow {
            // flowOn moves only this repository call to the IO dispatcher, and the later operators
            // run in the scope's context. Because catch sits before onEach, it handles failures of
            // the update call but not exceptions thrown while applying the response.
            emit(orderRepository.updateOrderDetail(orderId, orderNumber, order))
        }
            .flowOn(dispatcherProvider.io())
            .onStart { view?.setEnabled(true) }
            .onCompletion { view?.setEnabled(false) }
            .catch { e -> handleError(e) }
            .onEach { response -> updateOrderDetail(response, true) }
            .launchIn(scope)
    }

    private fun requestNextState(callback: ((OrderDetailResponse) -> Unit)? = null) {
        // Runs advanceOrder in the scope's own context, since no flowOn is applied. The callback
        // gets orderDetail rather than the advanceOrder result. Because catch comes after onEach,
        // it also receives exceptions thrown by the callback.
        suspend { orderRepository.advanceOrder(orderId, orderNumber) }
            .asFlow()
            .onStart { view?.setEnabled(true) }
            .onCompletion { view?.setEnabled(false) }
            .onEach { callback?.invoke(orderDetail) }
            .catch { e ->
                // On failure the callback still receives the current order detail
                view?.showErrorDialog(stringProvider.getMessage(e))
                callback?.invoke(orderDetail)
            }
            .launchIn(scope)
    }
}
