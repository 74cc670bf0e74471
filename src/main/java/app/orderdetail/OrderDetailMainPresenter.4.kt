/*
 * Presenter callbacks here turn view events into order repository calls. Each call runs as a flow
 * on the io dispatcher and is collected in the shared scope, with progress, errors and results
 * sent to the main or content view. The last loaded order detail and account decide what several
 * handlers do: the shipping, expiry and sibling handlers do nothing while no order detail is held.
 * Switching orders goes through setOrderId, which clears per-order state before observing the new
 * id. Edits are sent as partial PutOrderDetailGson bodies through requestEditOrderDetail.
 */
package app.orderdetail

import account.permission.CountryFeatures
import account.permission.Permission
import account.permission.PermissionChecker
import analytics2.AnalyticsTracker
import app.orderdetail.view.OrderDetailView
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.page.ResourceProvider
import app.session.DispatcherProvider
import app.ui.DialogUtils
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.authen.model.AdminPermissionResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderProductsRequest
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import di.modules.PriceCalculator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

// This file shows one part of the presenter class: the order detail requests that
// update the view, plus the sibling, shipping, permission and editing handling.
// Used here, declared in other parts:
//   fun setAllowEdit(allow: Boolean)
//   fun updateTotal(newValue: Double?)
//   fun observeOrderDetail(orderId: String)
//   fun hasOrderNote(): Boolean
//   fun showInvoiceMessage(value: Boolean)
//   fun isSelectedOptionEnabled(): Boolean
//   fun calculateShippingCost(shippingOption: OrderShippingOptionNetwork): Double
//   fun requestEditOrderDetail(detail: PutOrderDetailGson)
//   fun getView(): OrderDetailContract.OrderDetailContentView?
//   fun getMainView(): OrderDetailView?
class OrderDetailMainPresenter(
    private val viewReference: WeakReference<OrderDetailContract.OrderDetailContentView>,
    private val storeId: String,
    private var orderNumber: String,
    private val priceCalculator: PriceCalculator,
    private val stringProvider: ResourceProvider,
    private val orderRepository: OrderApi,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val orderDetailObserver: OrderDetailObserver,
    private val permissionChecker: PermissionChecker,
    private val countryFeatures: CountryFeatures,
    private val tracker: AnalyticsTracker
) : OrderDetailContract.OrderDetailMainView2 {

    private var pendingValue: String? = null
    /**
     * Null until an order is loaded; handlers that read it either return early or take their
     * fallback branch.
     */
    private var orderDetail: OrderDetailResponse? = null
    private var account: AccountResponse? = null
    private var hasChanges: Boolean = false
    private var total: Double? = null
    /**
     * Atomic flag that setOrderId clears each time the order changes.
     */
    private val isOrderLoaded = AtomicBoolean(false)

    override fun showItemIds(photoId: List<Long>) {
        // The request captures the order id at call time
        val request = OrderProductsRequest(orderDetail?.id ?: 0L, ArrayList(photoId))
        flow {
            emit(orderRepository.createOrder(storeId, request))
        }
                .flowOn(dispatcherProvider.io)
                .onStart {
                    getMainView()?.setEnabled(true)
                }
                .onCompletion {
                    getMainView()?.setEnabled(false)
                }
                .catch{
                    getMainView()?.showError(stringProvider.getErrorMessage(it))
                }
                .onEach {
                    getMainView()?.showTabContent(it)
                }
                .launchIn(scope)
    }

    override fun showAdminPermission(admin: AdminPermissionResponse) {
        // The suspend lambda becomes a one-shot flow. It uses the same pipeline as above but
        // reports to the content view, where success is shown as a message through showError.
        suspend { orderRepository.assignOrder(storeId, orderNumber, admin.userId) }
                .asFlow()
                .flowOn(dispatcherProvider.io)
                .onStart {
                    getView()?.setEnabled(true)
                }
                .onCompletion {
                    getView()?.setEnabled(false)
                }
                .catch{
                    getView()?.showErrorDialog(stringProvider.getErrorMessage(it))
                }
                .onEach {
                    getView()?.showError(stringProvider.getString(R.string.order_detail_assigned_bill_successfully))
                }
                .launchIn(scope)
    }

    fun setOrderId(orderId: Long) {
        // For example, sibling orderId 1234 becomes orderNumber "1234", and "1234" is also the id
        // that is observed below.
        orderNumber = orderId.toString()
        // The change flag, total, loaded flag and edit permission are reset before observing, so
        // the new order starts from a clean state.
        hasChanges = false
        updateTotal(null)
        isOrderLoaded.set(false)
        setAllowEdit(true)
        observeOrderDetail(orderId.toString())
    }

    fun updateShippingOption(shippingOption: OrderShippingOptionNetwork) {
        orderDetail?.let {
            // Only the fee and the option name are put in the edit body, so other order fields are
            // not part of this request.
            val fee = calculateShippingCost(shippingOption)
            val i = PutOrderDetailGson.PutOrderDetailBuilder()
                    .setShippingCost(fee)
                    .setShippingOption(shippingOption.name)
                    .build()
            requestEditOrderDetail(i)
        }
    }

    override fun showMessage(dateTime: String) {
        // Does nothing until an order detail is held. Otherwise it sends a body carrying only the
        // expiry date.
        orderDetail ?: return
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setExpiresOn(dateTime).build())
    }

    override fun isEditable(): Boolean {
        return isSelectedOptionEnabled()
    }

    override fun isLoading(): Boolean {
        // Returns false when no account is loaded, and true only for an active account.
        return account?.isActive == true
    }

    override fun hideProgress() {

        // With no order detail or no sibling list, nothing is shown.
        val siblingList = orderDetail?.siblings ?: return
        getView()?.showSiblings(siblingList.map {
            // Each label is "#" followed by the order number, for example orderNo 17 gives "#17".
            // Picking an item calls onSiblingSelected with that sibling.
            DialogUtils.DialogItem("#${it.orderNo}", it, ::onSiblingSelected)
        })
    }

    private fun onSiblingSelected(sibling: OrderDetailResponse.Sibling) {
        // The main view's order number is updated before the presenter reloads, and nothing
        // happens without a main view.
        val view = getMainView() ?: return
        view.setOrderId(sibling.orderNumber)
        setOrderId(sibling.orderId)
    }

    fun hasOrderPermission(): Boolean {
        return permissionChecker.hasPermission(Permission.ORDER)
    }

    override fun showLoading() {
        // The invoice message is hidden only when the order has a note.
        if (hasOrderNote()) {
            showInvoiceMessage(false)
        }
    }

    override fun onRetry() {
        // A null order detail fails this check, so it falls through to showing the invoice
        // message. Social customers get the invoice link as a toast instead.
        if (orderDetail?.isSocialCustomer == true) {
            getView()?.showToast(orderDetail?.invoiceLink)
        } else {
            showInvoiceMessage(true)
        }
    }
}
