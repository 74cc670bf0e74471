/*
 * Drives an order detail screen: it loads orders for one stage, lets the user confirm before they
 * are mapped and shown, saves note edits, and builds a shipping summary for copying. Each view is
 * held in its own field, and every view call is made through a null-safe call, so a missing view
 * just skips the update. Loading runs as flows launched in the shared scope. Once close cancels
 * that scope, later launches on it do nothing.
 */
package app.orderdetail

import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.orders.callbacks.OrderDetailCallback
import app.orders.ui.BankLogos
import app.page.PriceFormatter
import app.page.ResourceProvider
import app.renewal.RenewalView
import app.orderdetail.status.OrderDetailView
import analytics2.AnalyticsTracker
import account.permission.CountryFeatures
import c20.a_2
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class OrderDetailMainPresenter(
    private val viewRef: WeakReference<OrderDetailContract.OrderDetailContentView>,
    private val orderId: String,
    private val scope: CoroutineScope,
    private val orderRepository: OrderApi,
    private val errorMapper: ResourceProvider,
    private val tracker: AnalyticsTracker,
    private val billService: OrderDetailObserver,
    private val countryFeatures: CountryFeatures
) : OrderDetailContract.OrderDetailMainView2 {

    private var clipboardView: RenewalView? = null
    private var mainView: OrderDetailView? = null
    private var popupView: OrderDetailCallback? = null

    private var billId: String? = null
    private var account: AccountResponse? = null
    private var orderDetail: OrderDetailResponse? = null

    private var orderDetailStatus: OrderDetailResponse? = null
    private var dateTime: String? = null


    /**
     * Makes one suspend repository call wrapped as a flow. Because onCompletion comes before
     * catch, setEnabled(false) also runs when the request fails.
     */
    fun requestGetPaidOrders() {
        getView()?.apply { setEnabled(true) }
        suspend {
            orderRepository.getOrdersByState(getStoreId(), BankLogos.stageName(4L))
        }.asFlow()
            .onStart { getView()?.setEnabled(true) }
            .onCompletion {
                getView()?.setEnabled(false)
            }.onEach { gson ->
                getView()?.apply {
                    // Mapping starts only after the user confirms, in a second flow on the io
                    // dispatcher. Its errors go to a_2.d and never reach showError.
                    this.confirmAction(gson.expressType) { confirmed ->
                        if (confirmed) {
                            mapOrders(gson.orders)
                                .flowOn(getEventTracker().io)
                                .catch { a_2.d(it) }
                                .onEach {
                                    getView()?.showOrderItems(
                                        getStoreId(),
                                        ArrayList(it),
                                        gson.expressType
                                    )
                                }.launchIn(scope)
                        }
                    }
                }
            }.catch {
                // This catch handles errors from the repository call and from the onEach above it,
                // turning each into a message for the view.
                getView()?.showError(errorMapper.getErrorMessage(it))
            }.launchIn(scope)
    }

    /**
     * Cancelling the context's job stops both flows started by requestGetPaidOrders.
     */
    override fun close() {
        scope.coroutineContext.cancel()
    }

    override fun hasItems(): Boolean {
        // A null account, a null plan or a null flag counts as false.
        return countryFeatures.isThailandEnabled() && account?.plan?.isEnabled == true
    }

    override fun attachView(view: OrderDetailCallback) {
        popupView = view
        popupView?.setPresenter(this)
    }

    override fun showCurrency(note: String) {
        // Note edits are dropped until orderDetail has been set. The builder sets only the note.
        if (orderDetail == null) return
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setNote(note).build())
    }

    /**
     * Starts as the constructor's orderId. getOrderId parses it into a number.
     */
    private var orderId2: String = orderId
    override fun showOrderStatus(id: Long, isPayableOnline: Boolean, isPaid: Boolean) {
        mainView?.showOrderStatus(
            orderId, id,
            isPayableOnline, isPaid, false
        )
    }

    /**
     * Returns at once when no order detail is loaded. Otherwise it writes one line per field that
     * is present and passes the text to clipboardView.
     */
    override fun hideAll() {
        val orderDetail = orderDetail ?: return

        val builder = StringBuilder()
        val sendTo: String = errorMapper.getString(R.string.order_detail_shipping_detail_send_to)

        builder.append("#" + orderDetail.orderNo)
            .appendLine()

        orderDetail.customerName?.also { customerName ->
            builder.append("$sendTo : $customerName")
                .appendLine()
        }

        orderDetail.customerAddress?.also {
            builder.append(it).appendLine()
        }

        orderDetail.customerPhone?.also {
            builder.append(it).appendLine()
        }

        // A cod flag that is true gives "COD : " plus the formatted total. A false or null flag
        // gives "NON-COD".
        builder.append(
            orderDetail.shipment?.cod?.takeIf { it }?.let { "COD : " + PriceFormatter.formatPrice(orderDetail.total) }
                ?: "NON-COD"
        ).appendLine()

        // A null list and an empty list both skip the separator and the item lines.
        val hasItems =
            orderDetail.items?.takeIf { it.isNotEmpty() } != null

        if (hasItems) {
            builder.append("------------------")
                .appendLine()
            val quantityText = errorMapper.getString(R.string.order_detail_shipping_detail_quantity)

            orderDetail.items?.forEach {
                val item = it
                // A missing variant code or option becomes an empty string, so a line reads like
                // "A1 Shirt Red -- 2 " followed by the quantity text.
                val code = item.variant?.code ?: ""
                val option1 = item.variant?.selectedVariant ?: ""
                builder
                    .append("$code ${item.name} $option1 -- ${item.quantity} $quantityText")
                    .appendLine()
            }
        }

        val address = builder.toString()
        // The event is tracked even when clipboardView is null and nothing is copied.
        tracker.trackEvent("OrderShippingInfoCopyClicked")

        clipboardView?.setPostalCode(address)
    }

    override fun onBack() {
        // onCompletedConfirmed runs only when the confirmation result is true.
        confirmAndRun { if (it) onCompletedConfirmed(it) }
    }

    override fun getOrderId(): Long {
        // A non-numeric id such as "abc" gives -1 instead of throwing.
        return runCatching { orderId2.toLong() }.getOrNull() ?: -1L
    }
}
