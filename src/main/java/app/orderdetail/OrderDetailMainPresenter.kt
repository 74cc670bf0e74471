/*
 * Drives the detail screen for one order. It loads and watches the order, keeps the last response
 * and its numeric stage in orderStatus, and redraws the main view and three tab views from them.
 * Each request method wraps one server call in a flow that runs on the io dispatcher and launches
 * in the shared scope. These flows toggle a busy flag on a view while they run, and they turn
 * errors into messages through errorMapper. Edits are built with PutOrderDetailGson and sent
 * through requestEditOrderDetail, whose response goes back through applyOrderDetail, and
 * orderStatus decides through confirmAndRun and showSubmit which actions run at once, ask first or
 * only refresh.
 */
package app.orderdetail

import android.content.Context
import android.view.View
import account.AccountObserver
import account.permission.CountryFeatures
import account.permission.Permission
import account.permission.PermissionChecker
import address.picker.PhStructuralAddressInfo
import analytics2.AnalyticsTracker
import callback.ResultCallback
import app.imagepicker3.ImagePickers
import app.orders.billing.OrderApi
import app.orders.billing.OrderDetailObserver
import app.orders.callbacks.OrderDetailCallback
import app.orders.ui.BankLogos
import app.page.PriceFormatter
import app.page.ResourceProvider
import app.renewal.RenewalView
import app.session.DispatcherProvider
import app.ui.CollectionHelper
import app.ui.DialogUtils
import app.ui.ServiceLocator
import app.ui.TextFormatter
import com.google.gson.Gson
import com.dralevia.page365.R
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersGsonUiModel
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.authen.model.AdminPermissionResponse
import com.dralevia.page365.service.orders.model.EditOrderDetailErrorResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderItemUpdate
import com.dralevia.page365.service.orders.model.OrderProductsRequest
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import com.dralevia.page365.service.orders.model.ShippingRateType
import com.dralevia.page365.service.orders.model.asErrorNetwork
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import detail.OrderDetailView
import di.modules.PriceCalculator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import okhttp3.MultipartBody
import retrofit2.HttpException
import timber.log.Timber

// Presenter of the order detail screen. It is built once from the parts in
// OrderDetailMainPresenter.2.kt ... .10.kt, which stay out of the build.
class OrderDetailMainPresenter(
    view: WeakReference<OrderDetailContract.OrderDetailContentView>,
    pageId: String,
    orderId: String,
    shippingCalculator: PriceCalculator,
    resourceMapper: ResourceProvider,
    repository: OrderApi,
    coroutineScope: CoroutineScope,
    dispatcher: DispatcherProvider,
    accountObserver: AccountObserver,
    orderDetailObserver: OrderDetailObserver,
    abilityChecker: PermissionChecker,
    private val countryFeatures: CountryFeatures,
    private val tracker: AnalyticsTracker
) : OrderDetailContract.OrderDetailMainView2 {

    /**
     * Held weakly, so getView returns null once the screen is gone, and every getView()? call then
     * does nothing.
     */
    private val viewRef = view
    private val pageId = pageId
    /**
     * Mutable because setOrderId switches to a sibling order. Request flows read this field when
     * their block runs, not when the method is called.
     */
    private var orderId: String = orderId

    private val priceCalculator = shippingCalculator
    private val errorMapper = resourceMapper
    private val orderRepository = repository
    private val scope = coroutineScope
    private val dispatcherProvider = dispatcher
    private val billService = orderDetailObserver
    private val permissionChecker = abilityChecker

    /**
     * The last order received from a load, an edit or the observer. It is null until the first
     * response arrives, and most screen calls return early while it is null.
     */
    private var orderDetail: OrderDetailResponse? = null
    private var account: AccountResponse? = null
    /**
     * The previous total, kept only so updateTotal can tell when the total has changed between two
     * responses.
     */
    private var amount: Double? = null
    /**
     * Set to true by updateTotal when an express order's total changes. isVatIncluded requires it.
     */
    private var deliverable = false
    private var dateTime: String? = null
    /**
     * The collector of the order observer, kept so observeOrderDetail can cancel it before
     * watching another order.
     */
    private var orderDetailJob: Job? = null

    /**
     * Written by showFooter and read back by isSelected.
     */
    private val detached = AtomicBoolean(false)

    // Set once the add-item prompt has been shown
    private var isShipment: Boolean = false

    /**
     * Cleared after a rollback. When it is not null, updateDeliveryInfo passes it to the delivery
     * tab's setTrackingCode.
     */
    private var scanCode: String? = null

    private var hasChanges: Boolean = false
    private val isOrderLoaded = AtomicBoolean(false)

    // The tabs: draft (items), payment and shipping. Each starts as a do-nothing view until the
    // screen hands over the real one.
    private var mainView: OrderDetailView? = ServiceLocator.get(OrderDetailView::class.java)
    /**
     * Replaced through showShipping. updateSummary and hideKeyboard send their content here.
     */
    private var popupView: OrderDetailCallback? = ServiceLocator.get(OrderDetailCallback::class.java)
    /**
     * Stays null until showPromo supplies the delivery tab. updateDeliveryInfo and the address and
     * tracking setters skip their work while it is null.
     */
    private var clipboardView: RenewalView? = null

    init {
        // The presenter registers with the screen before any flow starts, so the view can call
        // back into it as soon as data arrives.
        getView()?.setPresenter(this)

        // The empty catch ends the flow quietly on failure. account then stays null, and every
        // account-based check (isLoading, isPaid, hasItems, showPicker) reads as false or returns
        // early.
        accountObserver.getAccount(true)
            .flowOn(dispatcher.io)
            .catch { }
            .onEach { account -> onAccountLoaded(account) }
            .launchIn(coroutineScope)

        observeOrderDetail(orderId)
    }

    private fun onAccountLoaded(account: AccountResponse) {
        this.account = account
    }

    /**
     * Returns false when no order is loaded, because the elvis default covers a null detail.
     */
    private fun isDetailReady(): Boolean = orderDetail?.isSocialCustomer() ?: false

    // Express orders are blocked by their shipment status; other orders need a billing
    // address and enough stock for every stockable item.
    private fun checkShippingAvailable(): Boolean {
        // With no order loaded there is nothing to check, so the caller is allowed to go on.
        orderDetail ?: return true
        if (isSelectedOptionEnabled()) {
            // For an express option, only the shipment status matters: invalid_address, error and
            // in_process block the order, and any other status or a missing status lets it
            // through.
            orderDetail?.shipment?.status?.let { status ->
                clipboardView?.setEmail(status)
                when (status) {
                    "invalid_address", "error", "in_process" -> return false
                }
            }
        } else {
            // An empty address string counts as invalid. A null address leaves isInvalid false,
            // because the comparison with true fails.
            var isInvalid = orderDetail?.customerAddress?.isEmpty() == true
            clipboardView?.setCustomerName(orderDetail?.customerAddress)

            var isAvailable = true
            if (orderDetail?.items != null && !CollectionHelper.isEmpty(orderDetail?.items)) {
                val covers = ArrayList<OrderDetailResponse.Item>()
                orderDetail?.items?.forEach { item ->
                    if (item?.variant != null) {
                        val variant = item.variant
                        // A missing actual stock counts as 0. For example, a stockable variant
                        // with actual 2 and an item quantity of 3 is short, while quantity 2
                        // passes.
                        if (variant.isStockable && item.quantity > (variant.actual ?: 0L)) {
                            covers.add(item)
                            isAvailable = false
                        }
                    }
                }
                if (!CollectionHelper.isEmpty(covers)) {
                    // All short items are shown at once, then the method reports unavailable.
                    getView()?.showItems(covers)
                }
            }
            // Both conditions must hold. A valid address with one short item still returns false.
            return !isInvalid && isAvailable
        }
        return true
    }

    private fun getView() = viewRef.get()
    /**
     * A non-empty invoice link gates every invoice share, show and snackbar action below.
     */
    private fun hasOrderNote() = !(orderDetail?.invoiceLink.isNullOrEmpty())
    private fun hasItems2() = orderDetail != null && !CollectionHelper.isEmpty(orderDetail?.items)
    /**
     * Finds the option whose name matches the order's selected shippingOption. With no match, or
     * no options, the order is treated as non-express.
     */
    private fun isSelectedOptionEnabled() = orderDetail?.shippingOptions?.find {
        it.name == orderDetail?.shippingOption
    }?.isPage365Express ?: false
    /**
     * States 0 and 2 are the ones in which items may still be edited directly. canCancel and
     * confirmAndRun rely on the same pair.
     */
    private fun isPendingOrNew() = orderStatus == 0L || orderStatus == 2L
    private fun isCompleted() = orderStatus == 4L

    private var orderStatus: Long = NEW

    private fun observeOrderDetail(orderId: String) {
        // Cancelling first keeps a single observer alive, so updates for a previous order id
        // cannot overwrite the current one.
        orderDetailJob?.cancel()
        orderDetailJob = null
        // Observer failures are swallowed and end the observation. Each emitted order is applied
        // without animation.
        orderDetailJob = billService.observeOrder(orderId)
            .flowOn(dispatcherProvider.io)
            .catch { }
            .onEach { value -> applyOrderDetail(value, false) }
            .launchIn(scope)
    }

    private fun onOrderEditorAllowed(yes: Boolean) {
        if (yes) {
            mainView?.showAddItemOptions()
        }
    }

    private fun onItemEditorAllowed(data: OrderDetailResponse.Item, yes: Boolean) {
        if (yes) {
            mainView?.showItemEditor(data)
        }
    }

    private fun onCustomerEditorAllowed(yes: Boolean) {
        if (yes) {
            mainView?.showShippingCostInput()
        }
    }

    private fun onItemRemovalAllowed(data: OrderDetailResponse.Item, yes: Boolean) {
        if (yes) {
            mainView?.showRemoveItemConfirm(data)
        }
    }

    private fun onAddressEditorAllowed(yes: Boolean) {
        if (yes) {
            mainView?.showDiscountInput()
        }
    }

    // Lists the order's shipping options followed by an entry for creating a new one.
    private fun onShippingOptionsAllowed(context: Context, yes: Boolean) {
        if (yes) {
            val options = orderDetail?.shippingOptions
            val list = ArrayList<DialogUtils.DialogItem<OrderShippingOptionNetwork>>()
            // A single callback serves every entry. The picked option, or null for the last entry,
            // goes to onShippingOptionPicked.
            val callback = ResultCallback<OrderShippingOptionNetwork> { option -> onShippingOptionPicked(option) }
            options?.forEach { option ->
                list.add(DialogUtils.DialogItem(option.name, option, callback))
            }
            // The trailing entry carries a null payload, which onShippingOptionPicked takes as the
            // request to open shipping settings.
            list.add(
                DialogUtils.DialogItem("+ " + context.getString(R.string.orders_new_shipping_option), null, callback)
            )
            mainView?.showShippingOptions(list)
        }
    }

    // A null option stands for the "new shipping option" entry.
    private fun onShippingOptionPicked(option: OrderShippingOptionNetwork?) {
        if (option == null) {
            mainView?.openShippingSettings()
            return
        }
        // A paid option is blocked unless the account's restrictedShippingOptions flag is
        // explicitly false or its payment method is VERIFIED. With no account loaded, both checks
        // fail and the option is blocked.
        if (option.requiresPayment == true) {
            val restrictionDisabled = account?.getFeatureFlipping()?.restrictedShippingOptions == false
            val cardVerified = account?.getPaymentMethod()?.getStatus() == AccountResponse.PaymentMethod.PaymentStatus.VERIFIED
            if (!restrictionDisabled && !cardVerified) {
                // The view is shown the blocked option and no edit is sent.
                getView()?.showShippingOption(option)
                return
            }
        }
        selectShippingOption(option)
    }

    private fun onSiblingSelected(sibling: OrderDetailResponse.Sibling) {
        // Switches the whole presenter to the sibling through setOrderId, which reloads and
        // re-observes.
        setOrderId(sibling.id)
    }

    private fun onItemMenuAllowed(v: View, data: OrderDetailResponse.Item, yes: Boolean) {
        if (yes) {
            mainView?.showVariantMenu(v, data)
        }
    }

    /**
     * Used by edit, delivery and item-update requests. HTTP failures are read from the server's
     * error body, and all other failures go through errorMapper.
     */
    private fun handleError(e: Throwable) {
        if (e is HttpException) {
            // The body is parsed with a fresh Gson. If reading or parsing fails, error is null,
            // and neither the dialog block nor the phone block below runs.
            val error = runCatching {
                Gson().fromJson(
                    e.response()?.errorBody()?.string(),
                    EditOrderDetailErrorResponse::class.java
                )
            }.getOrNull()

            // The HTTP code is copied into the parsed error so that isForbidden can be decided
            // from it. A forbidden response gets the generic no-access text instead of the server
            // message.
            error?.asErrorNetwork()?.copy(statusCode = e.code())?.run {
                if (isForbidden) {
                    getView()?.showErrorDialog(errorMapper.getString(R.string.error_api_could_not_access_content))
                } else {
                    getView()?.showErrorDialog(displayMessage)
                }
            }

            // Customer phone messages are joined one per line and set under the phone field, then the
            // view turns to the shipping page that holds it.
            error?.messages?.customerPhones?.joinToString("\n")?.let {
                clipboardView?.setTrackingCode(it)
                getView()?.showDone()
            }
        } else {
            // Network and other non-HTTP exceptions are mapped to text by the resource provider.
            getView()?.showErrorDialog(errorMapper.getErrorMessage(e))
        }
    }

    /**
     * Emits once, wrapping each order in an OrdersGsonUiModel so the list view can render it.
     */
    private fun toUiModelFlow(gsonDatas: List<OrdersGson.Orders>): Flow<List<OrdersItemUiModel<OrdersGson.Orders>>> =
        flowOf(gsonDatas).map { orders -> orders.map { OrdersGsonUiModel(it) } }

    // ---- edit and state requests

    /**
     * The catch sits above onEach, so it handles failures from the request only. An exception
     * thrown inside applyOrderDetail is not caught here. onCompletion runs on both success and
     * failure.
     */
    private fun requestEditOrderDetail(order: PutOrderDetailGson) {
        // Shared by every single-field edit below. The server's response replaces the stored order
        // through applyOrderDetail with animation on.
        flow {
            emit(orderRepository.updateOrderDetail(pageId, orderId, order))
        }
            .flowOn(dispatcherProvider.io)
            .onStart { getView()?.setEnabled(true) }
            .onCompletion { getView()?.setEnabled(false) }
            .catch { e -> handleError(e) }
            .onEach { response -> applyOrderDetail(response, true) }
            .launchIn(scope)
    }

    /**
     * Advances the order one stage on the server. showSubmit supplies callbacks that reapply the
     * order, and passes none for state 2.
     */
    private fun requestNextState(callback: ((OrderDetailResponse) -> Unit)? = null) {
        suspend { orderRepository.advanceOrder(pageId, orderId) }
            .asFlow()
            .flowOn(dispatcherProvider.io)
            .onStart { getView()?.setEnabled(true) }
            .onCompletion { getView()?.setEnabled(false) }
            .onEach { orderDetail?.let { callback?.invoke(it) } }
            .catch { e ->
                // On failure the callback still receives the current order detail
                getView()?.showErrorDialog(errorMapper.getErrorMessage(e))
                orderDetail?.let { callback?.invoke(it) }
            }
            .launchIn(scope)
    }

    /**
     * Rolls the order back one stage on the server.
     */
    private fun requestPreviousState() {
        flow { emit(orderRepository.rollbackOrder(pageId, orderId)) }
            .flowOn(dispatcherProvider.io)
            .onStart {
                getView()?.setEnabled(true)
            }
            .onCompletion {
                getView()?.setEnabled(false)
            }
            .catch { t ->
                getView()?.showErrorDialog(errorMapper.getErrorMessage(t))
            }
            .onEach { status ->
                scanCode = null

                // Only scanCode and orderStatus change here. A response without a stage leaves the
                // status as it was, and the stored orderDetail is not replaced.
                status.stage?.let {
                    orderStatus = BankLogos.stageToState(it)
                }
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
        // The order as it was before the request, captured so that a failed request can still hand
        // the caller an order.
        val original = orderDetail ?: return
        getView()?.setEnabled(true)
        suspend {
            orderRepository.updateOrderDetail(
                pageId,
                orderId,
                PutOrderDetailGson.PutOrderDetailBuilder()
                    .setStage(BankLogos.stageName(state))
                    .build()
            )
        }.asFlow()
            .flowOn(dispatcherProvider.io)
            .onStart {
                getView()?.setEnabled(true)
            }
            .onCompletion {
                getView()?.setEnabled(false)
            }
            .onEach {
                // The caller's callback is wrapped so that an exception it throws does not stop
                // applyOrderDetail from refreshing the screen.
                runCatching { onResult?.onResult(it) }
                applyOrderDetail(it, false)
            }
            .catch {
                runCatching { onResult?.onResult(original) }
                getView()?.showErrorDialog(errorMapper.getErrorMessage(it))
            }
            .launchIn(scope)
    }

    /**
     * Fetches the page's orders in the stage named for state 4. A missing stage name becomes an
     * empty string.
     */
    fun requestGetPaidOrders() {
        getView()?.apply { setEnabled(true) }
        suspend {
            orderRepository.getOrdersByState(pageId, BankLogos.stageName(4L) ?: "")
        }.asFlow()
            .flowOn(dispatcherProvider.io)
            .onStart { getView()?.setEnabled(true) }
            .onCompletion {
                getView()?.setEnabled(false)
            }.onEach { gson ->
                getView()?.apply {
                    // The list is shown only after the view's confirmAction reports true for the
                    // response's expressType. If the user declines, nothing more happens.
                    this.confirmAction(gson.expressType) { confirmed ->
                        if (confirmed) {
                            // Mapping runs in its own flow. A failure there is only logged and
                            // shows nothing.
                            toUiModelFlow(gson.orders)
                                .flowOn(dispatcherProvider.io)
                                .catch { Timber.d(it) }
                                .onEach {
                                    getView()?.showOrderItems(
                                        pageId,
                                        ArrayList(it),
                                        gson.expressType
                                    )
                                }.launchIn(scope)
                        }
                    }
                }
            }.catch {
                getView()?.showError(errorMapper.getErrorMessage(it))
            }.launchIn(scope)
    }

    // ---- applying a loaded order

    private fun applyOrderDetail(detail: OrderDetailResponse?, animated: Boolean) {
        // The order is stored first because updateTotal reads it through isSelectedOptionEnabled
        // and its shipment. The status is set next, before any view reads orderStatus.
        orderDetail = detail

        updateTotal(detail?.total)

        if (detail != null) {
            // A null detail keeps the previous orderStatus.
            orderStatus = BankLogos.stageToState(detail.stage)
        }

        showOrderStatus(animated)

        updateSummary()

        updateMainView()

        updateDeliveryInfo()
    }

    private fun updateTotal(newTotal: Double?) {

        // The old value is read before it is replaced. For example, an express COD order going
        // from 100.0 to 120.0 sets deliverable and, with ORDER permission, asks for a new tracking
        // code.
        val oldAmount = amount
        amount = newTotal

        // A null total clears amount, so the next real total is not treated as a change.
        newTotal ?: return

        // No change is detected on the first load (old value null), from a zero total, or when the
        // total is unchanged.
        if (oldAmount != null && oldAmount != 0.0 && oldAmount != newTotal) {
            if (isSelectedOptionEnabled()) {
                deliverable = true

                if (orderDetail?.shipment?.cod == true) {
                    // Checked here as well as inside hidePrompt, so a user without permission gets
                    // no error dialog from this automatic renewal.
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
        getView()?.showErrorDialog(errorMapper.getString(R.string.error_api_could_not_access_content))
    }

    /**
     * post is passed through to the view's showOrder. Without ORDER permission nothing is shown.
     */
    private fun showInvoiceMessage(post: Boolean) {
        if (!hasOrderPermission()) return

        var message = orderDetail?.autoMessage

        // The order's own auto message wins when it has any non-blank text. Otherwise the
        // deliver-invoice template is filled with the item count, the total to two decimals and
        // the link.
        if (message?.isNotBlank() == true) {
            message = orderDetail?.autoMessage
        } else {
            // The template receives the placeholder keys and their values as two arrays
            message = TextFormatter.replaceAllArgs(
                errorMapper.getString(R.string.invoice_auto_message_deliver_invoice),
                arrayOf("items_count", "total", "url"),
                arrayOf(orderDetail?.itemsCount.toString(), String.format("%.2f", orderDetail?.total), orderDetail?.invoiceLink ?: "")
            ).toString()
        }

        val url = orderDetail?.invoiceLink

        // The link is appended after a blank line only when the message does not already contain
        // it. For example, "Thanks" with a link becomes "Thanks", an empty line, then the link.
        if (url != null) {
            if (message?.contains(url) != true) {
                message += "\n\n$url"
            }
        }

        // Shows the order together with the final message and the post flag.
        orderDetail?.let {
            getView()?.showOrder(it, message, post)
        }
    }

    /**
     * isDetailReady reads the stored order, not the detail argument. The message is shown, without
     * posting, only when the stored order is not a social customer and the given detail is not an
     * IgCustomer.
     */
    private fun maybeShowInvoiceMessage(detail: OrderDetailResponse?) {
        if (!isDetailReady() && detail != null && detail.customerType != "IgCustomer") {
            showInvoiceMessage(false)
        }
    }

    /**
     * Any state outside 0, 2, 3 and 4, for example 1, 5, 6 or 7, counts as trackable.
     */
    private fun isTrackable(): Boolean {
        return orderStatus != 0L
                && orderStatus != 2L
                && orderStatus != 3L
                && orderStatus != 4L
    }

    /**
     * Redraws the items tab. Nothing happens until a main view has been set.
     */
    private fun updateMainView() {
        mainView?.let {
            it.showTabContent(orderDetail)

            // An empty order still in state 0 or 2 opens the add-item options automatically, but
            // only the first time. The isShipment flag stops the prompt from reappearing on later
            // refreshes.
            if (!hasItems2() && isPendingOrNew()) {
                if (!this.isShipment) {

                    this.isShipment = true

                    mainView?.showAddItemOptions()
                }
            }
        }
    }

    /**
     * The header gets the order, its numeric state and whether to animate the change.
     */
    private fun showOrderStatus(animation: Boolean) {
        val detail = orderDetail ?: return

        getView()?.showOrderDetail(detail, orderStatus, animation)
    }

    /**
     * Passes the latest order, possibly null, to the summary tab.
     */
    private fun updateSummary() {
        popupView?.showTabContent(orderDetail)
    }

    /**
     * Fills the delivery tab's fields from the shipment. Each branch writes one field and stops.
     */
    private fun updateDeliveryInfo() {
        val info = clipboardView ?: return

        info.showTabContent(orderDetail)

        // Orders that already have a tracking code get no shipment text from here on.
        if (orderDetail?.trackingCode != null) return

        val shipping = orderDetail?.shipment
        // Without a shipment, the address field shows a dash.
        if (shipping == null) {
            info.setAddress("-")
            return
        }

        val error = shipping.failureMessage

        // An error-status shipment with a failure message shows that message instead of a status.
        if (shipping.isErrorStatus() && error != null) {
            info.setAddress(error)
            return
        }

        val code = orderDetail?.trackingCode
        val hasTrackingCode = code != null && code.isNotEmpty()
        val trackingCode = if (hasTrackingCode) code else null

        if (trackingCode != null) {
            info.setPhoneNumber(trackingCode)
        } else {
            val status = shipping.status

            // For completed and in_process shipments, a failure message takes priority over the
            // raw status. Other non-null statuses are shown as they are.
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

        // A pending scan code is pushed as the tracking code after the shipment fields.
        val trackingNumber = this.scanCode

        if (trackingNumber != null) {
            clipboardView?.setTrackingCode(trackingNumber)
        }
    }

    /**
     * Returns the shipping fee that updateShippingOption sends for the chosen option. A missing
     * price counts as 0.0, and unknown rate types use the flat price.
     */
    private fun calculateShippingCost(shippingOption: OrderShippingOptionNetwork): Double {
        return when (shippingOption.type) {
            ShippingRateType.FlatShippingRate,
            ShippingRateType.CourierProfile,
            ShippingRateType.CourierProfileFlatShippingRate -> shippingOption.price ?: 0.0

            ShippingRateType.WeightBasedShippingRate,
            ShippingRateType.CourierProfileWeightBasedShippingRate -> {
                // Total weight of all items in grams
                val grams = orderDetail?.items?.sumOf { item ->
                    item.variant?.weight?.let { weight -> weight.toDouble() * 1000.0 * item.quantity } ?: 0.0
                } ?: 0.0
                val stepPrice = shippingOption.stepPrice ?: 0.0
                // For example, two items of a variant weighing 0.25 give 500.0 grams. The base
                // price, the step price and the 500-unit step size are handed to
                // priceCalculator.stepPrice.
                priceCalculator.stepPrice(grams, STEP_WEIGHT, shippingOption.price ?: 0.0, stepPrice)
            }

            ShippingRateType.QuantityBasedShippingRate,
            ShippingRateType.CourierProfileQuantityBasedShippingRate -> {
                // The quantities of all items are added up, so 2 and 3 give 5. That count and the
                // two prices go to priceCalculator.bulkPrice.
                var quantity = 0
                if (orderDetail != null && orderDetail?.items != null) {
                    for (cartItem in orderDetail?.items!!) {
                        quantity += cartItem.quantity.toInt()
                    }
                }
                priceCalculator.bulkPrice(quantity, shippingOption.price ?: 0.0, shippingOption.stepPrice ?: 0.0)
            }

            else -> shippingOption.price ?: 0.0
        }
    }

    // ---- the screen's calls

    override fun start() {
        // The first load uses true, so the view shows its refresh indicator and the first status
        // change is animated.
        setAllowEdit(true)
    }

    /**
     * Despite its name, this reloads the order from the server. flag drives both the refresh
     * indicator and the animation flag passed to applyOrderDetail.
     */
    override fun setAllowEdit(flag: Boolean) {
        flow {
            emit(orderRepository.getOrderDetail(pageId, orderId))
        }
            .flowOn(dispatcherProvider.io)
            .onStart { getView()?.setRefreshing(flag) }
            .onCompletion { getView()?.setRefreshing(false) }
            .catch { e -> getView()?.showError(errorMapper.getErrorMessage(e)) }
            .onEach { response -> applyOrderDetail(response, flag) }
            .launchIn(scope)
    }

    override fun close() {
        // Cancels the scope's job. That stops every flow launched in it, including the account and
        // order observers started in init, and later launches in this scope will not run.
        scope.coroutineContext.cancel()
    }

    /**
     * Makes the given view the items tab. Later redraws in updateMainView and item calls go to it.
     */
    override fun showPaymentInfo(view: OrderDetailView) {
        mainView = view
        mainView?.setPresenter(this)
    }

    override fun showShipping(callback: OrderDetailCallback) {
        popupView = callback
        popupView?.setPresenter(this)
    }

    /**
     * Supplies the delivery tab. updateDeliveryInfo does nothing until this has been called.
     */
    override fun showPromo(view: RenewalView) {
        clipboardView = view
        view.setPresenter(this)
    }

    override fun showItemIds(result: List<Long>) {
        // The request captures the order id at call time
        val request = OrderProductsRequest(orderDetail?.id ?: 0L, ArrayList(result))
        // The request uses the loaded order's id, or 0 if none is loaded. Its response redraws the
        // items tab only; the stored orderDetail is not replaced.
        flow {
            emit(orderRepository.createOrder(pageId, request))
        }
                .flowOn(dispatcherProvider.io)
                .onStart {
                    mainView?.setLoading(true)
                }
                .onCompletion {
                    mainView?.setLoading(false)
                }
                .catch{
                    mainView?.onMessage(errorMapper.getErrorMessage(it))
                }
                .onEach {
                    mainView?.showTabContent(it)
                }
                .launchIn(scope)
    }

    override fun showAdminPermission(instance: AdminPermissionResponse) {
        // Assigns the order to the chosen admin's userId. Success is reported through the view's
        // showError, with the assigned-successfully text.
        suspend { orderRepository.assignOrder(pageId, orderId, instance.userId) }
                .asFlow()
                .flowOn(dispatcherProvider.io)
                .onStart {
                    getView()?.setEnabled(true)
                }
                .onCompletion {
                    getView()?.setEnabled(false)
                }
                .catch{
                    getView()?.showErrorDialog(errorMapper.getErrorMessage(it))
                }
                .onEach {
                    getView()?.showError(errorMapper.getString(R.string.order_detail_assigned_bill_successfully))
                }
                .launchIn(scope)
    }

    fun setOrderId(orderId: Long) {
        this.orderId = orderId.toString()
        hasChanges = false
        // Clearing the total first means the new order's first total is not compared with the old
        // one. For example, going from a 100.0 order to a 50.0 order does not trigger a
        // tracking-code renewal.
        updateTotal(null)
        isOrderLoaded.set(false)
        // Reloads right away and then re-observes the new id, so the screen fills in without
        // waiting for the observer.
        setAllowEdit(true)
        observeOrderDetail(orderId.toString())
    }

    fun updateShippingOption(shippingOption: OrderShippingOptionNetwork) {
        orderDetail?.let {
            // The fee is computed from the items currently loaded. It is sent together with the
            // option name in one edit.
            val fee = calculateShippingCost(shippingOption)
            val i = PutOrderDetailGson.PutOrderDetailBuilder()
                    .setShippingCost(fee)
                    .setShippingOption(shippingOption.name)
                    .build()
            requestEditOrderDetail(i)
        }
    }

    /**
     * Sends the text as the order's expiresOn. Like the other single-field edits below, it is
     * ignored until an order is loaded.
     */
    override fun showMessage(text: String) {
        orderDetail ?: return
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setExpiresOn(text).build())
    }

    override fun isEditable(): Boolean {
        return isSelectedOptionEnabled()
    }

    /**
     * Reads the account's auto-deliver-invoice setting, which is false while no account is loaded.
     */
    override fun isLoading(): Boolean {
        return account?.getAutoDeliverInvoice() == true
    }

    override fun hideProgress() {

        // Each sibling appears as "#" followed by its order number. Picking one switches the
        // presenter to that order.
        val siblingList = orderDetail?.siblings ?: return
        getView()?.showSiblings(siblingList.map {
            DialogUtils.DialogItem("#${it.orderNo}", it, ::onSiblingSelected)
        })
    }

    fun hasOrderPermission(): Boolean {
        return permissionChecker.hasPermission(Permission.ORDER)
    }

    override fun showLoading() {
        // Shows the invoice message without posting, and only when an invoice link exists.
        if (hasOrderNote()) {
            showInvoiceMessage(false)
        }
    }

    override fun onRetry() {
        // Social-customer orders open the deliver dialog with the link. All others get the invoice
        // message with post set to true.
        if (orderDetail?.isSocialCustomer == true) {
            getView()?.showInvoiceDeliverDialog(orderDetail?.invoiceLink)
        } else {
            showInvoiceMessage(true)
        }
    }

    override fun refreshData() {
        // Nothing is shown until an order has been loaded, so calls made before loading are
        // ignored.
        if (orderDetail == null) return

        // State 7 shows the order number through showHint, and any other state through showCode.
        if (orderStatus == CONFIRMED) {
            getView()?.showHint(orderDetail?.orderNo.toString())
        } else {
            getView()?.showCode(orderDetail?.orderNo.toString())
        }
    }

    override fun formatTotal(orderDetail: OrderDetailResponse?): String? {
        // When the Philippines features are on, the structural address is formatted. Otherwise the
        // plain address string is returned.
        return if (hasImages()) {
            orderDetail?.structuralAddress?.formatAddress()
        } else {
            orderDetail?.customerAddress
        }
    }

    override fun selectItem(itemId: Long) {
        mainView?.openVelriVan(pageId, itemId, false, false, true)
    }

    override fun canCancel(): Boolean {
        // True only in states 0 and 2, the same states in which confirmAndRun runs actions
        // directly.
        return !isOrderClosed() && !isTrackable()
    }

    override fun getOrderDetail(): OrderDetailResponse? {
        return orderDetail
    }

    override fun hideContent() {
        // The delivery tab's setAutoRenew receives whether the selected option is express.
        clipboardView?.setAutoRenew(isSelectedOptionEnabled())
    }

    override fun dismiss() {
        mainView?.showAlbumDialog(pageId)
    }

    override fun isVatIncluded(): Boolean {
        // All five conditions must hold: state 4, a tracking code, not printed, a total change
        // seen earlier (deliverable) and a COD shipment.
        return isCompleted() &&
                orderDetail?.trackingCode != null &&
                orderDetail?.isPrinted != true &&
                deliverable && orderDetail?.shipment?.cod == true
    }

    override fun setVatIncluded(value: Boolean) {
        // Sends the chosen value with the order's current VAT price. On success the items tab is
        // asked to refresh, and the stored order is not replaced.
        flow {
            emit(orderRepository.updateOrderPrice(
                    pageId,
                    orderId,
                    value,
                    orderDetail?.vat?.price
            ))
        }
                .flowOn(dispatcherProvider.io)
                .onStart { getView()?.setEnabled(true) }
                .onCompletion { getView()?.setEnabled(false) }
                .catch { error ->
                    // Restore the last known order state before reporting the failure
                    mainView?.onOrderUpdated(orderDetail)
                    getView()?.showErrorDialog(errorMapper.getErrorMessage(error))
                }
                .onEach { mainView?.requestRefresh() }
                .launchIn(scope)
    }

    /**
     * Sends the text as the customer name.
     */
    override fun showTitle(text: String) {
        if (orderDetail == null) return
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setCustomerName(text).build())
    }

    override fun showNote(note: String) {
        if (orderDetail == null) return
        // The note argument is sent as the tracking code.
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setTrackingCode(note).build())
    }

    override fun openInvoice(context: Context) {
        // The shipping-option dialog opens only if confirmAndRun confirms for the current state.
        confirmAndRun { isNewOrder ->
            onShippingOptionsAllowed(context, isNewOrder)
        }
    }

    override fun showDetail(orderDetail: OrderDetailResponse) {
        // Replaces the stored order without redrawing any view and without updating orderStatus.
        this.orderDetail = orderDetail
    }

    override fun showEmpty() {
        if (!hasOrderNote()) return
        getView()?.showEmail(orderDetail?.invoiceLink)
    }

    override fun shareInvoice() {
        if (!hasOrderNote()) return
        getView()?.shareInvoice(orderDetail?.invoiceLink)
    }

    // The online bill is the order's invoice page.
    override fun hideDialog() {
        if (!hasOrderNote()) return
        getView()?.showSubtitle(orderDetail?.invoiceLink)
    }

    override fun openSettings() {
        getView()?.openBillSettings(pageId)
    }

    override fun showRetry() {
        // The view gets the expiry and creation dates and whether they may still be edited.
        val data = orderDetail ?: return

        // Only orders in state 0 or 2 may still be edited
        val editable = orderStatus == NEW || orderStatus == 2L
        getView()?.showDateInfo(data.expiresOn, data.createdAt, editable)
    }

    override fun addItem(variant: OrderDetailResponse.Item) {
        // Despite its name, this leads through confirmAndRun to the remove-item confirmation for
        // the given item.
        confirmAndRun { isNewOrder ->
            onItemRemovalAllowed(variant, isNewOrder)
        }
    }

    override fun bindItemView(itemView: View, item: OrderDetailResponse.Item) {
        // The variant menu opens anchored to the item's view once confirmAndRun confirms.
        confirmAndRun { isNewOrder ->
            onItemMenuAllowed(itemView, item, isNewOrder)
        }
    }

    override fun showSuccess() {
        getView()?.setEnabled(true)
        // Sends the invoice to the customer. Failures go through handleError, so HTTP errors can
        // show the server's message.
        flow { emit(orderRepository.putDeliverOrderDetail(pageId, orderId)) }
                .flowOn(dispatcherProvider.io)
                .onStart { getView()?.setEnabled(true) }
                .onCompletion { getView()?.setEnabled(false) }
                .onEach { getView()?.showInvoiceDeliverDone() }
                .catch { error -> handleError(error) }
                .launchIn(scope)
    }

    override fun showCountdown(millis: Long) {
        // The value is passed on as the target state, with no callback.
        requestEditState(millis, null)
    }

    override fun showAddress(addr: PhStructuralAddressInfo) {
        // Push the new structural address to the order.
        val address = StructuralAddressNetwork(
            streetAddress = addr.streetAddress,
            province = addr.province,
            district = addr.district,
            subDistrict = addr.barangay,
            zipcode = addr.zipCode,
        )
        // The barangay field is sent as the sub-district of the order's structural address.
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().apply {
            setStructuralAddress(address)
        }.build())
    }

    override fun isPaid(): Boolean {
        // Reads the account's auto-verify-slip setting, which is false while no account is loaded.
        return account?.getAutoVerifySlip() == true
    }

    override fun showItem(item: OrderDetailResponse.Item) {
        // The item editor opens once confirmAndRun confirms.
        confirmAndRun { confirmed -> onItemEditorAllowed(item, confirmed) }
    }

    /**
     * Deletes the item by its id. The returned order redraws the items tab only, without passing
     * through applyOrderDetail.
     */
    override fun removeItemView(api: OrderDetailResponse.Item) {

        suspend {
            orderRepository.deleteOrderItem(
                pageId,
                api.id.toString())
        }.asFlow()
            .flowOn(dispatcherProvider.io)
            .onStart {
                getView()?.setEnabled(true)
            }
            .onCompletion {
                getView()?.setEnabled(false)
            }
            .onEach {
                val view = mainView
                if (view != null) {
                    view.onOrderUpdated(it)
                }
            }
            .catch {
                mainView?.onMessage(errorMapper.getErrorMessage(it))
            }
            .launchIn(scope)
    }

    override fun hasItems(): Boolean {
        // Requires both the Thailand feature and an enabled plan on a loaded account.
        return countryFeatures.isThailandEnabled && account?.getPlan()?.enabled == true
    }

    override fun showCurrency(text: String) {
        if (orderDetail == null) return
        // Sends the text as the order note.
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setNote(text).build())
    }

    override fun showOrderStatus(orderId: Long, addState: Boolean, hasMoreStatus: Boolean) {
        // Unlike selectItem, this passes the caller's two flags and false as the last argument.
        mainView?.openVelriVan(
            pageId, orderId,
            addState, hasMoreStatus, false
        )
    }

    override fun hideAll() {
        // Builds the shipping summary that is handed to the delivery tab.
        val orderDetail = orderDetail ?: return

        val builder = StringBuilder()
        val sendTo: String = errorMapper.getString(R.string.order_detail_shipping_detail_send_to)

        // For example: "#12", then sendTo and the customer's name, the address and phone lines if
        // present, then a COD or NON-COD line, a dash line, and one line per item.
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

        // A COD shipment shows the formatted total after "COD : ". A false or missing COD flag
        // gives "NON-COD".
        builder.append(
            orderDetail.shipment?.cod?.takeIf { it }?.let { "COD : " + PriceFormatter.formatPrice(orderDetail.total, false) }
                ?: "NON-COD"
        ).appendLine()

        val hasItems =
            orderDetail.items?.takeIf { it.isNotEmpty() } != null

        if (hasItems) {
            builder.append("------------------")
                .appendLine()
            val quantityText = errorMapper.getString(R.string.order_detail_shipping_detail_quantity)

            orderDetail.items?.forEach {
                val item = it
                // A missing variant code or selected option becomes an empty string, so the line
                // keeps its spaces, as in " Shirt  -- 2" followed by the quantity word.
                val code = item.variant?.code ?: ""
                val option1 = item.variant?.selected ?: ""
                builder
                    .append("$code ${item.name} $option1 -- ${item.quantity} $quantityText")
                    .appendLine()
            }
        }

        val address = builder.toString()
        // The copy event is tracked before the text is handed over.
        tracker.trackEvent("OrderShippingInfoCopyClicked")

        clipboardView?.setPostalCode(address)
    }

    override fun onBack() {
        confirmAndRun { if (it) onCustomerEditorAllowed(it) }
    }

    override fun getOrderId(): Long {
        // An id that is not a number, for example one that is empty, gives -1.
        return runCatching { orderId.toLong() }.getOrNull() ?: -1L
    }

    override fun showConfirm() {
        // Unit is emitted after the archive call so that onEach can fire. The view is then told
        // which order id was archived.
        flow {
            orderRepository.archiveOrder(pageId, orderId)
            emit(Unit)
        }
            .flowOn(dispatcherProvider.io)
            .onStart { getView()?.setEnabled(true) }
            .onCompletion { getView()?.setEnabled(false) }
            .catch { e -> getView()?.showErrorDialog(errorMapper.getErrorMessage(e)) }
            .onEach { getView()?.showNotice(orderId) }
            .launchIn(scope)
    }

    override fun showVariant(context: OrderDetailResponse.Item, myItem: OrderDetailResponse.Item.Variant.VariantChoice) {
        val builder = PutOrderDetailGson.PutOrderDetailBuilder()
        // Builds the edit from every loaded item. Items whose id matches the chosen one take the
        // new variant's product id and price, and the whole list is sent in one edit.
        val products = PutOrderDetailGson.ProductItem.fromItems(orderDetail?.items)

        // Point the matching items at the chosen variant
        products?.forEach { product ->
            if (product.id == context.id) {
                product.productId = myItem.id
                product.price = myItem.price
            }
        }

        requestEditOrderDetail(builder.setItems(products).build())
    }

    override fun clearItems() {
        getView()?.showBanner(pageId)
    }

    override fun showTotal(total: Double) {
        if (orderDetail == null) return
        // Sends the total as the shipping cost.
        requestEditOrderDetail(PutOrderDetailGson.PutOrderDetailBuilder().setShippingCost(total).build())
    }

    override fun hideError() {
        // The discount input opens once confirmAndRun confirms.
        confirmAndRun { confirmed ->
            onAddressEditorAllowed(confirmed)
        }
    }

    override fun addImage(entry: ImageEntryEntity) {
        // If no image part can be built from the entry, nothing is uploaded.
        val photo = ImagePickers.createImagePart("photo_file", entry)
                ?: return

        val orderIdPart = MultipartBody.Part.createFormData("order_id", orderId)
        // The upload uses the loaded order's customer id, or 0 if none is loaded, and adds the
        // order id as a form field.
        val customerId = orderDetail?.customerId ?: 0L

        suspend {
            orderRepository.uploadOrderFile(pageId, customerId, photo, orderIdPart)
        }.asFlow()
                .flowOn(dispatcherProvider.io)
                .onStart {
                    mainView?.setLoading(true)
                }.onCompletion {
                    mainView?.setLoading(false)
                }.onEach {
                    mainView?.onItemAdded()
                }.catch {
                    mainView?.onMessage(errorMapper.getErrorMessage(it))
                }.launchIn(scope)
    }

    override fun hasImages(): Boolean {
        return countryFeatures.isPhilippinesEnabled
    }

    override fun selectShippingOption(option: OrderShippingOptionNetwork) {
        // The title changes at once, before the edit request is sent.
        mainView?.setShippingTitle(option.name)
        updateShippingOption(option)
    }

    override fun showTracking(text: String) {
        // Sends the text as the customer phone. Like the other edits, it is ignored until an order
        // is loaded.
        val orderDetail = orderDetail ?: return

        val putOrderDetail = PutOrderDetailGson.PutOrderDetailBuilder()
                .setCustomerPhone(text)
                .build()

        requestEditOrderDetail(putOrderDetail)
    }

    override fun showSubmit() {
        // Picks the next step from the current state. State 0 advances and reapplies the result,
        // state 2 advances with no callback, and state 3 also shows a count of 2000 before
        // reapplying. Other states do nothing.
        when (orderStatus) {
            0L -> requestNextState { applyOrderDetail(it, false) }
            2L -> requestNextState()
            3L -> {
                requestNextState {
                    getView()?.showCount(true, 2000)
                    applyOrderDetail(it, false)
                }
            }
            4L -> {
                when {
                    // In state 4 the shipping check must pass. An express option then lists paid
                    // orders, and any other option advances. A failed check calls showDone.
                    checkShippingAvailable() -> {
                        if (isSelectedOptionEnabled()) {
                            requestGetPaidOrders()
                        } else {
                            requestNextState { applyOrderDetail(it, false) }
                        }
                    }
                    else -> getView()?.showDone()
                }
            }
        }
    }

    /**
     * Asks the server for a new tracking code. Without ORDER permission, the no-access dialog is
     * shown and nothing is sent.
     */
    override fun hidePrompt() {
        if (!hasOrderPermission()) {
            showApiError()
            return
        }

        flow {
            orderRepository.renewTrackingCode(pageId, orderId)
            emit(Unit)
        }.flowOn(dispatcherProvider.io)
                .onStart {
                    getView()?.setEnabled(true)

                    // The renew control is disabled while the request runs and is enabled again on
                    // completion, whether or not the request failed.
                    clipboardView?.setRenewTrackingCodeEnabled(false)
                }.onCompletion {
                    getView()?.setEnabled(false)

                    clipboardView?.setRenewTrackingCodeEnabled(true)
                }.catch {
                    getView()?.showError(errorMapper.getErrorMessage(it))
                }.onEach {
                    // Success is reported through showError, with the generated-successfully text.
                    getView()?.showError(errorMapper.getString(R.string.order_detail_shipping_generate_tracking_code_successfully))
                }.launchIn(scope)
    }

    override fun showWarning(text: String) {
        if (orderDetail == null) return
        requestEditOrderDetail(
            PutOrderDetailGson.PutOrderDetailBuilder()
                .setCustomerAddress(text).build()
        )
    }

    override fun showHeader() {
        // Nothing is shown when the order has no tax options.
        orderDetail?.taxOptions?.let {
            getView()?.showTaxOptions(it)
        }
    }

    override fun deleteItem(item: OrderDetailResponse.Item) {
        // Sends the item's data through updateOrderItem. A failure can show both the handleError
        // dialog and the items tab's own message.
        getView()?.setEnabled(true)
        suspend {
            orderRepository.updateOrderItem(
                pageId,
                item.id.toString(),
                OrderItemUpdate.of(item)
            )
        }.asFlow()
            .flowOn(dispatcherProvider.io)
            .onStart { getView()?.setEnabled(true) }
            .onCompletion { getView()?.setEnabled(false) }
            .onEach { response ->
                applyOrderDetail(response, false)
            }
            .catch { error ->
                handleError(error)
                mainView?.onMessage(
                    errorMapper.getErrorMessage(error)
                )
            }
            .launchIn(scope)
    }

    override fun showSummary() {
        // An empty or missing conversation id shows nothing.
        orderDetail?.conversationId?.takeIf { it.isNotEmpty() }?.let { conversationId ->
            getView()?.showAlert(pageId, conversationId)
        }
    }

    override fun isReadOnly(): Boolean {
        // True only for a COD shipment.
        return orderDetail?.shipment?.cod == true
    }

    // Asks for confirmation when the order requires it, otherwise confirms right away
    fun confirmAndRun(onConfirm: ResultCallback<Boolean>) {
        // Closed orders (3, 4) ask through the unlock confirmation. Trackable states only request
        // a refresh, and onConfirm is never called. States 0 and 2 confirm at once.
        if (isOrderClosed()) {
            mainView?.showUnlockItemsConfirm(onConfirm)
        } else if (isTrackable()) {
            mainView?.requestRefresh()
        } else {
            // An exception thrown by the action is swallowed, so callers never see it.
            runCatching { onConfirm.onResult(true) }
        }
    }

    override fun showFooter() {
        // Marks the presenter so that isSelected returns true from now on.
        detached.set(true)
    }

    override fun hideFooter() {
        if (!hasOrderNote()) {
            return
        }
        // Shows the invoice link in a snackbar, and only when a link exists.
        getView()?.showSnackbar(orderDetail?.invoiceLink)
    }

    override fun showProgress() {
        confirmAndRun { onOrderEditorAllowed(it) }
    }

    override fun showPicker() {
        // Returns early with no account loaded. With an enabled plan, the admin list is shown with
        // the order's current user name; otherwise the account itself is shown.
        val currentAccount = account ?: return

        if (currentAccount.getPlan()?.enabled == true) {
            account?.getAdminPermissions()?.let { permissions ->
                getView()?.showPermissions(
                    permissions,
                    orderDetail?.userName
                )
            }
        } else {
            getView()?.showAccount(currentAccount)
        }
    }

    override fun hideKeyboard() {
        // The summary tab learns whether the order is still in state 0 or 2.
        popupView?.onOrderDetailLoaded(pageId, orderDetail, isPendingOrNew())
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
        // From state 6, the order is moved to state 2 through requestEditState. From any other
        // state, it is rolled back one stage.
        if (orderStatus == 6L) showCountdown(2)
        else {
            requestPreviousState()
        }
    }

    companion object {
        /**
         * Stage numbers as produced by BankLogos.stageToState: NEW is 0, and state 7 picks
         * showHint in refreshData.
         */
        private const val NEW = 0L
        private const val CONFIRMED = 7L

        /**
         * Step size handed to priceCalculator.stepPrice with the gram total for weight-based
         * rates.
         */
        private const val STEP_WEIGHT = 500.0
    }
}
