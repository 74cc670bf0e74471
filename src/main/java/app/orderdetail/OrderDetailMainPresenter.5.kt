/*
 * Presenter for an order detail screen that caches the last order response passed to showDetail,
 * which many actions read and some need before they do anything. The status field picks which view
 * calls run and whether an order is editable. Server updates run as single-value flows launched in
 * the given scope; they toggle view enablement on start and completion, and route failures to the
 * view or to handleError. Edits are sent as partial PutOrderDetailGson bodies through
 * requestEditOrderDetail, and item and invoice actions first go through confirmAndRun, which hands
 * an isNewOrder flag to the callback.
 */
package app.orderdetail

import android.content.Context
import android.view.View
import account.permission.CountryFeatures
import account.permission.PermissionChecker
import analytics2.AnalyticsTracker
import app.orders.billing.OrderApi
import app.renewal.RenewalView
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
import orderview.OrderDetailView

class OrderDetailMainPresenter(
        private val viewRef: WeakReference<OrderDetailContract.OrderDetailContentView>?,
        private val orderId: String,
        private val tracker: AnalyticsTracker,
        private val configProvider: CountryFeatures,
        private val permissionChecker: PermissionChecker,
        private val dispatcherProvider: DispatcherProvider,
        private val orderRepository: PriceCalculator,
        private val orderRepository2: OrderApi,
        private val scope: CoroutineScope,
        private val stringProvider: OrderErrorMapper
) : OrderDetailContract.Presenter {

    /**
     * Set only by showDetail in this class; while it is null, refreshData, updateCustomerName,
     * showNote and showRetry return without effect.
     */
    private var orderDetail: OrderDetailResponse? = null
    private var mainView: OrderDetailView? = null
    /**
     * Starts as NEW (0) and is compared against NEW, 2 and CONFIRMED (7).
     */
    private var orderStatus: Long = NEW
    private var dateTime: String? = null
    private var clipboardView: RenewalView? = null
    /**
     * Stays false unless changed elsewhere, and while false isVatIncluded always returns false.
     */
    private var deliverable: Boolean = false

    override fun refreshData() {
        if (orderDetail == null) return

        // Only status 7 shows the order number as a hint; every other status, including the
        // initial 0, shows it as a code.
        if (orderStatus == CONFIRMED) {
            getView()?.showHint(orderDetail?.orderNo.toString())
        } else {
            getView()?.showCode(orderDetail?.orderNo.toString())
        }
    }

    override fun formatTotal(detail: OrderDetailResponse?): String? {
        // The address source depends on hasImages: the structured address formatted by
        // formatAddress, or else the plain customerAddress string.
        return if (hasImages()) {
            detail?.structuralAddress?.formatAddress()
        } else {
            detail?.customerAddress
        }
    }

    override fun setItemSelected(productId: Long) {
        mainView?.setItemSelected(orderId, productId, false, false, true)
    }

    override fun canCancel(): Boolean {
        // True only when the order is neither closed nor trackable.
        return !isOrderClosed() && !isTrackable()
    }

    override fun getOrderDetail(): OrderDetailResponse? {
        return orderDetail
    }

    override fun hideContent() {
        // Pushes the current option state to the attached renewal view; does nothing if
        // attachClipboardView has not run.
        clipboardView?.setAutoRenew(isSelectedOptionEnabled())
    }

    override fun attachClipboardView(view: RenewalView) {
        // The view is stored before it gets the presenter, so callbacks it makes from setPresenter
        // find clipboardView already set.
        clipboardView = view
        view.setPresenter(this)
    }

    override fun cancelCountdown() {
        mainView?.onCancelCountDown(orderId)
    }

    override fun isVatIncluded(): Boolean {
        // All conditions must hold: a completed order with a tracking code, deliverable set, and
        // COD true; isPrinted counts as unprinted when false or null.
        return isCompleted() &&
                orderDetail?.trackingCode != null &&
                orderDetail?.isPrinted != true &&
                deliverable && orderDetail?.shipment?.cod == true
    }

    override fun setVatIncluded(isChecked: Boolean) {
        // Emits the one result of updateVatInclude, computed on the IO dispatcher; a successful
        // emission makes the main view reload the order detail.
        flow {
            emit(orderRepository.updateVatInclude(
                    storeId,
                    orderNumber,
                    isChecked,
                    orderDetail?.vat?.price
            ))
        }
                .flowOn(dispatcherProvider.io())
                .onStart { getView()?.setEnabled(true) }
                .onCompletion { getView()?.setEnabled(false) }
                .catch { error ->
                    // Restore the last known order state before reporting the failure
                    mainView?.setOrderDetail(orderDetail)
                    getView()?.showPayError(getStringProvider().getErrorMessage(error))
                }
                .onEach { mainView?.reloadOrderDetail() }
                .launchIn(scope)
    }

    override fun updateCustomerName(customerName: String) {
        if (orderDetail == null) return
        // The builder sets only the customer name, so the request carries just that field.
        requestEditOrderDetail(PutOrderDetailGson.Builder().customerName(customerName).build())
    }

    override fun showNote(trackingCode: String) {
        if (orderDetail == null) return
        requestEditOrderDetail(PutOrderDetailGson.Builder().trackingCode(trackingCode).build())
    }

    override fun openInvoice(context: Context) {
        // The callback receives isNewOrder from confirmAndRun and forwards it to
        // showShippingOptions.
        confirmAndRun { isNewOrder ->
            showShippingOptions(context, isNewOrder)
        }
    }

    override fun showDetail(data: OrderDetailResponse) {
        orderDetail = data
    }

    override fun showEmpty() {
        if (!hasOrderNote()) return
        getView()?.showEmail(orderDetail?.invoiceLink)
    }

    override fun shareInvoice() {
        if (!hasOrderNote()) return
        getView()?.shareInvoice(orderDetail?.invoiceLink)
    }

    override fun showRetry() {
        val data = orderDetail ?: return

        // Only orders in state 0 or 2 may still be edited
        val editable = orderStatus == NEW || orderStatus == 2L
        // For example, status 0 or 2 passes editable true, while status 7 passes false.
        getView()?.showConfirmDialog(data.expiresOn, data.createdAt, editable)
    }

    override fun addItem(data: OrderDetailResponse.Item) {
        confirmAndRun { isNewOrder ->
            onItemConfirmed(data, isNewOrder)
        }
    }

    override fun onItemClick(v: View, data: OrderDetailResponse.Item) {
        confirmAndRun { isNewOrder ->
            onItemViewConfirmed(v, data, isNewOrder)
        }
    }

    override fun showSuccess() {
        getView()?.setEnabled(true)
        // Because catch comes after onEach, an exception thrown by onOrderDelivered also reaches
        // handleError.
        flow { emit(orderRepository.putDeliverOrder(storeId, orderNumber)) }
                .onStart { getView()?.setEnabled(true) }
                .onCompletion { getView()?.setEnabled(false) }
                .onEach { getView()?.onOrderDelivered() }
                .catch { error -> handleError(error) }
                .launchIn(scope)
    }

    override fun showCountdown(countdown: Long) {
        // Passes the countdown with null as the second argument to requestEditState.
        requestEditState(countdown, null)
    }

    companion object {
        /**
         * NEW is the initial status, and CONFIRMED selects the hint branch in refreshData.
         */
        private const val NEW = 0L
        private const val CONFIRMED = 7L
    }
}
