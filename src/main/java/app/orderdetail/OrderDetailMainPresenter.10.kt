/*
 * Presenter for one order's detail screen that turns view events into view calls or order edit
 * requests, using the cached order detail, account and order status it keeps. Edits are built with
 * PutOrderDetailBuilder and passed to requestEditOrderDetail, and item changes go through the
 * repository as a coroutine flow in scope. Most handlers quietly do nothing while orderDetail or
 * account is null.
 */
package app.orderdetail

import analytics2.AnalyticsTracker
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.orders.callbacks.OrderDetailCallback
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderItemUpdate
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import callback.ResultCallback
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import di.modules.PriceCalculator
import account.permission.CountryFeatures
import account.permission.PermissionChecker
import app.selectstore2.OrderDetailView

class OrderDetailMainPresenter : OrderDetailMainContract.OrderDetailPresenter {

    // UI
    private val viewRef: WeakReference<OrderDetailMainContract.OrderDetailView>
    private var mainView: OrderDetailView? = null
    private var popupView: OrderDetailCallback? = null

    // Data
    private val orderId: String
    private val orderRepository: OrderApi
    private val orderRepository2: PriceCalculator
    /**
     * While this is null, showWarning and setDiscount send no request, and the other handlers skip
     * their view calls through safe calls.
     */
    private var orderDetail: OrderDetailResponse? = null
    private var amount: Double? = null
    private val billService: OrderDetailObserver
    private var orderId2: String? = null
    /**
     * Starts at 0; resetForm compares it to 6L to choose between showCountdown(2) and
     * requestPreviousState.
     */
    private var orderStatus: Long = 0
    private var account: AccountResponse? = null
    private var dateTime: String? = null

    private val permissionChecker: PermissionChecker
    private val configProvider: CountryFeatures
    private val tracker: AnalyticsTracker
    private val scope: CoroutineScope

    /**
     * Starts false; showFooter sets it true and isSelected reports it, and nothing in this class
     * sets it back.
     */
    private val detached = AtomicBoolean()

    /**
     * The request carries only the customer address, so no other field is part of this edit.
     */
    override fun showWarning(customerAddress: String) {
        if (orderDetail == null) return
        requestEditOrderDetail(
            PutOrderDetailGson.PutOrderDetailBuilder()
                .setCustomerAddress(customerAddress).build()
        )
    }

    override fun showHeader() {
        orderDetail?.taxOptions?.let {
            view?.showTaxOptions(it)
        }
    }


    override fun deleteItem(data: OrderDetailResponse.Item) {
        view?.setEnabled(true)
        // The suspend block becomes a one-element flow, so updateOrderItem runs once when launchIn
        // starts collecting it in scope; onCompletion runs after success or failure alike.
        suspend {
            orderRepository.updateOrderItem(
                storeId,
                data.id.toString(),
                OrderItemUpdate.from(data)
            )
        }.asFlow()
            .onStart { view?.setEnabled(true) }
            .onCompletion { view?.setEnabled(false) }
            .onEach { response ->
                updateOrderDetail(response, false)
            }
            .catch { error ->
                handleError(error)
                // catch sits below onEach, so it also receives errors thrown by updateOrderDetail,
                // not only by the repository call.
                mainView?.showError(
                    stringProvider.map(error)
                )
            }
            .launchIn(scope)
    }

    override fun start() {
        setAllowEdit(true)
    }

    override fun showSummary() {
        // An alert appears only when conversationId is present and non-empty.
        orderDetail?.conversationId?.takeIf { it.isNotEmpty() }?.let { conversationId ->
            view?.showAlert(orderId, conversationId)
        }
    }

    override fun isReadOnly(): Boolean {
        // A missing shipment or a null cod gives false.
        return orderDetail?.shipment?.cod == true
    }

    // Asks for confirmation when the order requires it, otherwise confirms right away
    fun confirmAndRun(onConfirm: ResultCallback<Boolean>) {
        // The closed check comes first, so an order that is both closed and trackable only gets
        // showConfirm.
        if (isOrderClosed()) {
            mainView?.showConfirm(onConfirm)
        } else if (isTrackable()) {
            mainView?.showDialog()
        } else {
            // Any exception thrown by the callback is swallowed here.
            runCatching { onConfirm.onResult(true) }
        }
    }

    override fun showFooter() {
        detached.set(true)
    }

    override fun hideFooter() {
        if (!hasOrderNote()) {
            return
        }
        view?.showSnackbar(orderDetail?.invoiceLink)
    }

    override fun showProgress() {
        // If the order is neither closed nor trackable, onRefreshConfirmed(true) runs at once.
        confirmAndRun { onRefreshConfirmed(it) }
    }

    override fun showPicker() {
        val currentAccount = account ?: return

        // Only a plan flag that is exactly true leads to the permissions view; a null plan falls
        // through to showAccount.
        if (currentAccount.plan?.enabled == true) {
            account?.permissions?.let { permissions ->
                view?.showPermissions(
                    permissions,
                    orderDetail?.userName
                )
            }
        } else {
            view?.showAccount(currentAccount)
        }
    }

    override fun hideKeyboard() {
        // The current orderDetail is passed on even when it is still null.
        popupView?.onOrderDetailLoaded(orderId, orderDetail, isPendingOrNew())
    }

    override fun setDiscount(discount: Double) {
            if (orderDetail == null) return
            requestEditOrderDetail(
                PutOrderDetailGson.PutOrderDetailBuilder()
                    .setDiscount(discount).build()
            )
        }

    override fun isSelected(): Boolean {
        return detached.get()
    }

    override fun resetForm() {
        if (orderStatus == 6L) showCountdown(2)
        else {
            requestPreviousState()
        }
    }

}
