/*
 * Presents one order's detail screen: it loads the order for a store, archives it and sends edits
 * made with PutOrderDetailBuilder. Each network call runs inside a flow moved to the IO dispatcher
 * and launched in the given scope. Start and completion callbacks toggle view state, and errors
 * become messages through the resource provider. orderDetail holds the loaded order, and both item
 * and shipping edits depend on it.
 */
package app.orderdetail

import account.permission.CountryFeatures
import account.permission.PermissionChecker
import analytics2.AnalyticsTracker
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.page.ResourceProvider
import app.session.DispatcherProvider
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import di.modules.PriceCalculator
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class OrderDetailMainPresenter(
    private val viewRef: WeakReference<OrderDetailContract.OrderDetailContentView>,
    private val storeId: String,
    private var orderId: String,
    private val priceCalculator: PriceCalculator,
    private val stringProvider: ResourceProvider,
    private val orderRepository: OrderApi,
    private val scope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
    private val orderDetailObserver: OrderDetailObserver,
    private val countryFeatures: CountryFeatures,
    private val permissionChecker: PermissionChecker,
    private val analyticsTracker: AnalyticsTracker,
) : OrderDetailContract.OrderDetailMainView2 {
    
    /**
     * Holds the last loaded order; showVariant builds its item list from it and showTotal does
     * nothing while it is null.
     */
    private var orderDetail: OrderDetailResponse? = null
    private var dateTime: String? = null

    /**
     * onCompletion sits above catch, so refreshing is reset to false on failure as well as on
     * success; catch covers only the fetch, not updateOrderDetail.
     */
    override fun refreshData(allow: Boolean) {
        flow {
            emit(orderRepository.getOrderDetail(storeId, orderId))
        }
            .flowOn(dispatchers.io)
            .onStart { view?.setRefreshing(allow) }
            .onCompletion { view?.setRefreshing(false) }
            .catch { e -> view?.showError(stringProvider.getErrorMessage(e)) }
            .onEach { response -> updateOrderDetail(response, allow) }
            .launchIn(scope)
    }

    override fun requestDeleteOrder() {
        // Emitting Unit only after archiveOrder returns means showNotice runs only when archiving
        // did not throw.
        flow {
            orderRepository.archiveOrder(storeId, orderId)
            emit(Unit)
        }
            .flowOn(dispatchers.io)
            .onStart { view?.setEnabled(true) }
            .onCompletion { view?.setEnabled(false) }
            .catch { e -> view?.showErrorDialog(stringProvider.getErrorMessage(e)) }
            .onEach { view?.showNotice(orderId) }
            .launchIn(scope)
    }

    /**
     * Only items whose id equals data.id change, e.g. item A gets the variant's id2 and price
     * while item B is sent unchanged.
     */
    override fun showVariant(data: OrderDetailResponse.Item, variant: OrderDetailResponse.Item.Variant.VariantChoice) {
        val builder = PutOrderDetailGson.PutOrderDetailBuilder()
        val products = PutOrderDetailGson.ProductItem.fromItems(orderDetail?.items)
        
        // Point the matching items at the chosen variant
        products?.forEach { product ->
            if (product.id == data.id) {
                product.productId = variant.id2
                product.price = variant.price
            }
        }
        
        requestEditOrderDetail(builder.setItems(products).build())
    }

    override fun clearItems() {
        view?.showBanner(storeId)
    }

    /**
     * The passed total is sent as the shipping cost.
     */
    override fun showTotal(total: Double) {
        if (orderDetail == null) return
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setShippingCost(total).build())
    }

    /**
     * The confirmation callback's flag is passed to onCancelConfirmed.
     */
    override fun hideError() {
        confirmAndRun { confirmed ->
            onCancelConfirmed(confirmed)
        }
    }
}
