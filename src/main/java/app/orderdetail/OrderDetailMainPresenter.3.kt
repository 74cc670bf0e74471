/*
 * Drives an order detail screen by keeping the last fetched order, its numeric status code and its
 * total, then pushing them to a weakly held content view and to optional tab, summary and delivery
 * views. applyOrderDetail is the central path: it stores the detail, updates the total, maps the
 * stage to a status code and refreshes each attached view in turn. requestPreviousState runs a
 * rollback call off the main thread and changes only the stored status and scan code. The helpers
 * for invoice messages, tracking and shipping cost all read the same stored detail and status.
 */
package app.orderdetail

import app.ui.TextFormatter
import analytics2.AnalyticsTracker
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.ShippingOptionType
import detailview.OrderDetailView
import app.session.DispatcherProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.orders.billing.OrderApi
import account.permission.CountryFeatures
import di.modules.PriceCalculator
import app.renewal.RenewalView
import app.page.ResourceProvider
import status.OrderStatusMapper
import summary.OrderSummaryView

class OrderDetailMainPresenter(
    private val customViewProvider: ResourceProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val coroutineScope: CoroutineScope,
    private val pickupScanApi: OrderApi,
    private val priceCalculator: PriceCalculator,
    private val analytics: AnalyticsTracker,
    private val analyticsTracker: CountryFeatures,
    view: OrderDetailContract.OrderDetailContentView,
    private val orderId: String,
    private var orderNumber: String,
) : OrderDetailContract.OrderDetailMainListener {

    /**
     * Held weakly so the presenter does not keep the screen alive; every view call is null-safe
     * for when it has been released.
     */
    private val viewRef: WeakReference<OrderDetailContract.OrderDetailContentView> = WeakReference(view)

    // Set once the add-item prompt has been shown
    private var isShipment: Boolean = false

    private var orderDetailView: OrderDetailView? = null

    private var popupView: OrderSummaryView? = null

    /**
     * Starts at 0 and is set only from the detail's stage or the rollback result, through
     * OrderStatusMapper.
     */
    private var orderStatus = 0L

    /**
     * Keeps the previous total so updateTotal can tell when it changed.
     */
    private var amount: Double? = null

    private var deliverable = false

    private var deliveryInfoView: RenewalView? = null

    /**
     * Cleared after a successful rollback; when set, updateDeliveryInfo shows it as the tracking
     * code.
     */
    private var scanCode: String? = null

    /**
     * Single source for every update and helper below, so it must be assigned before they run.
     */
    private var orderDetailResponse: OrderDetailResponse? = null
    private var accountDetail: AccountResponse? = null

    private fun requestPreviousState() {
        // The API call runs on the IO dispatcher, and the view is toggled at the start and end of
        // the call.
        flow { emit(pickupScanApi.rollbackOrder(orderId, orderNumber)) }
            .flowOn(dispatcherProvider.io())
            .onStart {
                getView()?.setEnabled(true)
            }
            .onCompletion {
                getView()?.setEnabled(false)
            }
            .catch { t ->
                getView()?.showErrorDialog(customViewProvider.getErrorMessage(t))
            }
            .onEach { status ->
                scanCode = null

                // A null stage leaves the previous status code in place.
                status.stage?.let {
                    orderStatus = OrderStatusMapper.toStatusCode(it)
                }
            }
            .launchIn(coroutineScope)
    }

    private fun applyOrderDetail(detail: OrderDetailResponse?, animated: Boolean) {
        // Stored first because the update methods below read this field, not the parameter.
        orderDetailResponse = detail

        // Runs while orderStatus still holds the previous code, because the status is mapped only
        // after it.
        updateTotal(detail?.total)

        // A null detail keeps the old status, and showOrderStatus then returns early.
        if (detail != null) {
            orderStatus = OrderStatusMapper.toStatusCode(detail.stage)
        }

        showOrderStatus(animated)

        updateSummary()

        updateMainView()

        updateDeliveryInfo()
    }

    private fun updateTotal(newTotal: Double?) {

        val oldAmount = amount
        amount = newTotal

        newTotal ?: return

        // A first total, or a change from 0.0, never marks the order; for example 10.0 to 12.5
        // does, if shouldMarkDeliverable agrees. deliverable is only ever set to true here.
        if (oldAmount != null && oldAmount != 0.0 && oldAmount != newTotal) {
            if (shouldMarkDeliverable()) {
                deliverable = true

                if (orderDetailResponse?.shipment?.cod == true) {
                    if (hasOrderPermission()) {
                        hidePrompt()
                    }
                }
            }
        }
    }

    // Status codes 3 and 4 are the closed states
    private fun isOrderClosed(): Boolean {
        return orderStatus == 3L
                || orderStatus == 4L
    }

    private fun showApiError() {
        getView()?.showErrorDialog(customViewProvider.getString(R.string.error_api_could_not_access_content))
    }

    private fun showInvoiceMessage(post: Boolean) {
        if (!hasOrderPermission()) return

        // A non-blank automatic message is used as is; otherwise the template gets the item count,
        // the total with two decimals and the invoice link, or an empty link.
        var message = orderDetailResponse?.autoMessage

        if (message?.isNotBlank() == true) {
            message = orderDetailResponse?.autoMessage
        } else {
            // The template receives the placeholder keys and their values as two arrays
            message = TextFormatter.replaceAllArgs(
                customViewProvider.getString(R.string.invoice_auto_message_deliver_invoice),
                arrayOf("items_count", "total", "url"),
                arrayOf(orderDetailResponse?.itemsCount.toString(), String.format("%.2f", orderDetailResponse?.total), orderDetailResponse?.invoiceLink ?: "")
            ).toString()
        }

        val url = orderDetailResponse?.invoiceLink

        // The link is added after a blank line only if the message does not already contain it, so
        // it is never shown twice.
        if (url != null) {
            if (message?.contains(url) != true) {
                message += "\n\n$url"
            }
        }

        // Nothing is shown without a stored detail; the post flag is passed through to the view
        // unchanged.
        orderDetailResponse?.let {
            getView()?.showOrder(it, message, post)
        }
    }

    private fun maybeShowInvoiceMessage(detail: OrderDetailResponse?) {
        // Reads the stored detail rather than the argument, which only gates the call.
        if (!isDetailReady() && detail != null && detail.customerType != "IgCustomer") {
            showInvoiceMessage(false)
        }
    }

    /**
     * For example, code 1 is trackable, while 0, 2, 3 and 4 are not.
     */
    private fun isTrackable(): Boolean {
        return orderStatus != 0L
                && orderStatus != 2L
                && orderStatus != 3L
                && orderStatus != 4L
    }

    private fun updateMainView() {
        orderDetailView?.let {
            it.showTabContent(orderDetailResponse)

            // Runs only once a tab view is attached; the isShipment flag keeps the prompt to a
            // single showing.
            if (!hasItems() && isPendingOrNew()) {
                if (!this.isShipment) {

                    this.isShipment = true

                    orderDetailView?.showAddItemPrompt()
                }
            }
        }
    }

    private fun showOrderStatus(animation: Boolean) {
        val detail = orderDetailResponse ?: return

        getView()?.showOrderDetail(detail, orderStatus, animation)
    }

    private fun updateSummary() {
        popupView?.showTabContent(orderDetailResponse)
    }

    private fun updateDeliveryInfo() {
        // Does nothing until a delivery info view is attached, and the detail is passed on before
        // any early return.
        val info = deliveryInfoView ?: return

        info.setOrderDetail(orderDetailResponse)

        if (orderDetailResponse?.trackingCode != null) return

        val shipping = orderDetailResponse?.shipment
        // With no shipment, "-" is shown as the address.
        if (shipping == null) {
            info.setAddress("-")
            return
        }

        val error = shipping.failureMessage

        if (shipping.isErrorStatus && error != null) {
            info.setAddress(error)
            return
        }

        // Execution reaches here only when the tracking code was null at the check above, so the
        // status branch is the one taken.
        val code = orderDetailResponse?.trackingCode
        val hasTrackingCode = code != null && code.isNotEmpty()
        val trackingCode = if (hasTrackingCode) code else null

        if (trackingCode != null) {
            info.setPhoneNumber(trackingCode)
        } else {
            val status = shipping.status

            // For these two statuses a failure message takes priority over the status text; any
            // other non-null status is shown as the city, and a null status sets nothing.
            if (status == "completed" || status == "in_process") {
                if (shipping.failureMessage != null) {
                    info.setAddress(shipping.failureMessage)
                } else {
                    info.setCity(shipping.status)
                }
            } else if (status != null) {
                info.setCity(status)
            }
        }

        val trackingNumber = this.scanCode

        if (trackingNumber != null) {
            deliveryInfoView?.setTrackingCode(trackingNumber)
        }
    }

    /**
     * Flat types return the option price, and 0.0 when it is missing.
     */
    private fun calculateShippingCost(shippingOption: OrderShippingOptionNetwork): Double {
        return when (shippingOption.type) {
            ShippingOptionType.FIXED,
            ShippingOptionType.COD,
            ShippingOptionType.COD_FIXED -> shippingOption.price ?: 0.0

            ShippingOptionType.STEP,
            ShippingOptionType.COD_STEP -> {
                // Total weight of all items in grams
                val grams = orderDetailResponse?.items?.sumOf { item ->
                    item.variant?.weight?.let { weight -> weight.toDouble() * 1000.0 * item.quantity } ?: 0.0
                } ?: 0.0
                val stepPrice = shippingOption.stepPrice ?: 0.0
                priceCalculator.stepPrice(grams, STEP_WEIGHT, shippingOption.price ?: 0.0, stepPrice)
            }

            ShippingOptionType.BULK,
            ShippingOptionType.COD_BULK -> {
                var quantity = 0
                // Quantities are summed as integers, so items of quantity 2 and 3 pass 5 to
                // bulkPrice.
                if (orderDetailResponse != null && orderDetailResponse?.items != null) {
                    for (cartItem in orderDetailResponse?.items!!) {
                        quantity += cartItem.quantity.toInt()
                    }
                }
                priceCalculator.bulkPrice(quantity, shippingOption.price ?: 0.0, shippingOption.stepPrice ?: 0.0)
            }

            else -> shippingOption.price ?: 0.0
        }
    }

    override fun attachView(view: OrderDetailView) {
        // The view must be attached this way before updateMainView has any effect, and it is given
        // this presenter.
        orderDetailView = view
        orderDetailView?.setPresenter(this)
    }

    companion object {
        /**
         * The step size passed to stepPrice together with the gram totals.
         */
        private const val STEP_WEIGHT = 500.0
    }

}
