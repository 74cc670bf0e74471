/*
 * Turns view events into order changes: address edits, item deletions and stage changes go to the
 * order API as one-shot flows launched in the given scope. Each flow toggles the view's enabled
 * state around the request. Results refresh the main view or are rebound, and failures pass
 * through errorMapper before being shown. The view is held weakly, so each callback must allow for
 * it being gone.
 */
package app.orderdetail

import address.picker.PhStructuralAddressInfo
import app.orders.ui.BankLogos
import account.permission.CountryFeatures
import account.permission.PermissionChecker
import analytics2.AnalyticsTracker
import app.session.DispatcherProvider
import app.orders.billing.OrderApi
import callback.ResultCallback
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import di.modules.PriceCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import java.lang.ref.WeakReference

class OrderDetailMainPresenter(
    view: OrderDetailContract.OrderDetailContentView,
    private val blsPlatform: String,
    private var orderNumber: String,
    private val orderRepository: PriceCalculator,
    private val errorMapper: AppErrorMapper,
    private val orderRepository2: OrderApi,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val permissionChecker: PermissionChecker,
    private val configProvider: CountryFeatures,
    private val tracker: AnalyticsTracker,
) : OrderDetailContract.OrderDetailMainView2 {

    private var orderDetail: OrderDetailResponse? = null

    /**
     * Held weakly so the presenter does not keep the view alive after it is destroyed.
     */
    private val viewRef: WeakReference<OrderDetailContract.OrderDetailContentView> = WeakReference(view)

    /**
     * Records the last state passed to requestEditState, set before the request is sent, so it
     * holds the requested stage even if the server rejects it.
     */
    private var nextState: Long = 0

    private var dateTime: String? = null

    override fun showAddress(data: PhStructuralAddressInfo) {
        // Push the new structural address to the order.
        val address = StructuralAddressNetwork(
            address = data.buildAddress,
            street = data.streetAddress,
            province = data.province,
            city = data.district,
            barangay = data.barangay,
        )
        // Only the structural address is set on the builder, and the picker's district is sent as
        // the city.
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().apply {
            setStructuralAddress(address)
        }.build())
    }

    private var account: AccountResponse? = null

    override fun isPaid(): Boolean {
        // Returns true only when an account is set and its verified flag is true; a null account
        // or null flag gives false.
        return account?.verified == true
    }

    override fun showItem(data: OrderDetailResponse.Item) {
        // Nothing is deleted here; the item and the dialog's confirmed flag are handed to
        // onItemDeleteConfirmed once the dialog answers.
        showConfirmDialog { confirmed -> onItemDeleteConfirmed(data, confirmed) }
    }

    override fun removeItemView(item: OrderDetailResponse.Item) {

        // The suspend call becomes a single-value flow, so it runs only when launchIn starts it,
        // and onCompletion runs after both success and failure.
        suspend {
            orderRepository2.deleteOrderItem(
                blsPlatform,
                item.id.toString())
        }.asFlow()
            .onStart {
                getView()?.setEnabled(true)
            }
            .onCompletion {
                getView()?.setEnabled(false)
            }
            .onEach {
                val view = getMainView()
                if (view != null) {
                    view.showOrderDetail(it)
                }
            }
            .catch {
                // catch only sees errors from upstream, including the delete call and the onEach
                // block.
                getMainView()?.showError(errorMapper.map(it))
            }
            .launchIn(scope)
    }

    /**
     * Sends the new [state] to the server. On success [onResult] gets the updated order and the
     * view is refreshed; on failure [onResult] gets the order as it was and the error is shown.
     */
    fun requestEditState(
        state: Long,
        onResult: ResultCallback<OrderDetailResponse>?,
    ) {
        // Does nothing when no order is loaded, and keeps the loaded order to hand back on
        // failure.
        val original = orderDetail ?: return
        nextState = state
        getView()?.setEnabled(true)
        suspend {
            orderRepository2.updateOrderDetail(
                blsPlatform,
                orderNumber,
                PutOrderDetailGson.PutOrderDetailBuilder()
                    .setStage(BankLogos.stageName(state))
                    .build()
            )
        }.asFlow()
            .onStart {
                getView()?.setEnabled(true)
            }
            .onCompletion {
                getView()?.setEnabled(false)
            }
            .onEach {
                // runCatching stops an exception in the caller's callback from skipping
                // bindOrderDetail or reaching catch.
                runCatching { onResult?.onResult(it) }
                bindOrderDetail(it, false)
            }
            .catch {
                // The callback gets the unchanged order, and the error is shown even if the
                // callback throws.
                runCatching { onResult?.onResult(original) }
                getView()?.showErrorMessage(errorMapper.map(it))
            }
            .launchIn(scope)
    }

}
