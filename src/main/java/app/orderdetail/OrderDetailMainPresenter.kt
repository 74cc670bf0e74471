package app.orderdetail

import android.content.Context
import android.view.View
import account.AccountObserver
import account.permission.FlipperChecker
import account.permission.PermissionChecker
import analytics2.AnalyticsTracker
import callback.ResultCallback
import app.orders.billing.OrderDetailObserver
import app.orders.billing.OrderRepository
import app.orders.callbacks.OrderDetailCallback
import app.orders.detail.OrderDetailView
import app.page.ErrorMapper
import app.renewal.RenewalView
import app.session.DispatcherProvider
import app.ui.CollectionHelper
import app.ui.DialogUtils
import app.ui.ServiceLocator
import app.util.OrderUtils
import com.google.gson.Gson
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.orders.model.EditOrderDetailErrorResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.service.orders.model.asErrorNetwork
import di.modules.PriceCalculator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

// Presenter of the order detail screen.
class OrderDetailMainPresenter(
    view: WeakReference<OrderDetailMainContract.OrderDetailContentView>,
    pageId: String,
    orderId: String,
    shippingCalculator: PriceCalculator,
    resourceMapper: ErrorMapper,
    repository: OrderRepository,
    coroutineScope: CoroutineScope,
    dispatcher: DispatcherProvider,
    accountObserver: AccountObserver,
    orderDetailObserver: OrderDetailObserver,
    abilityChecker: PermissionChecker,
    private val flipperChecker: FlipperChecker,
    private val tracker: AnalyticsTracker
) : OrderDetailMainContract.OrderDetailMainView2 {

    private val viewRef = view
    private val pageId = pageId
    private var orderId: String = orderId

    private val orderRepository = shippingCalculator
    private val errorMapper = resourceMapper
    private val orderRepository2 = repository
    private val scope = coroutineScope
    private val dispatcherProvider = dispatcher
    private val billService = orderDetailObserver
    private val permissionChecker = abilityChecker

    private var orderDetail: OrderDetailResponse? = null
    private var clipboardView: RenewalView? = null
    private var account: AccountResponse? = null
    private var isLoading = false
    private var deliverable = false
    private var amount: Double? = null
    private var dateTime: String? = null
    private var orderDetailJob: Job? = null

    private val detached = AtomicBoolean(false)

    private var mainView: OrderDetailView? = ServiceLocator.get(OrderDetailView::class.java)
    private var popupView: OrderDetailCallback? = ServiceLocator.get(OrderDetailCallback::class.java)

    init {
        getView()?.setPresenter(this)

        // The account is requested with true and observed on the IO dispatcher; errors are
        // swallowed, so the account may stay null.
        accountObserver.getAccount(true)
            .flowOn(dispatcher.io)
            .catch { }
            .onEach { account -> onAccountLoaded(account) }
            .launchIn(coroutineScope)

        // Observation starts during construction, so the order stream runs as soon as the
        // presenter exists.
        observeOrderDetail(orderId)
    }

    private fun isDetailReady(): Boolean = orderDetail?.isSocialCustomer() ?: false

    // Express orders are blocked by their shipment status; other orders need a billing
    // address and enough stock for every stockable item.
    private fun checkShippingAvailable(): Boolean {
        // With no order loaded yet, shipping is treated as available rather than blocked.
        orderDetail ?: return true
        if (isSelectedOptionEnabled()) {
            orderDetail?.shipment?.status?.let { status ->
                clipboardView?.setShipmentStatus(status)
                // Any other shipment status, or no status at all, leaves express shipping
                // available.
                when (status) {
                    "invalid_address", "error", "in_process" -> return false
                }
            }
        } else {
            // Only an empty billing address counts as invalid; a null address or null detail does
            // not.
            var isInvalid = orderDetail?.billingAddress?.isEmpty() == true
            clipboardView?.setCustomerName(orderDetail?.billingAddress)

            var isAvailable = true
            if (orderDetail?.items != null && !CollectionHelper.isEmpty(orderDetail?.items)) {
                val covers = mutableListOf<OrderDetailResponse.Item>()
                // Every item is checked so that all short items are collected and shown together,
                // not just the first one found.
                orderDetail?.items?.forEach { item ->
                    if (item?.variant != null) {
                        val variant = item.variant
                        // Only stockable variants are limited by stock; an item is short when its
                        // quantity exceeds the actual stock, e.g. quantity 3 against actual 2.
                        if (variant.isStockable && item.quantity > variant.actual.toLong()) {
                            covers.add(item)
                            isAvailable = false
                        }
                    }
                }
                // The shortage list is shown only when at least one item is short, so a fully
                // stocked order shows nothing.
                if (!CollectionHelper.isEmpty(covers)) {
                    getView()?.showItems(covers)
                }
            }
            return !isInvalid && isAvailable
        }
        return true
    }
        /**
         * The view is weakly held, so every call through it may be skipped once the view is gone.
         */
        private fun getView() = viewRef.get()
    private fun hasOrderNote() = !(orderDetail?.invoiceLink.isNullOrEmpty())
    private fun hasItems2() = orderDetail != null && !CollectionHelper.isEmpty(orderDetail?.items)
    private fun isSelectedOptionEnabled() = orderDetail?.shippingOptions?.find {
        it.name == orderDetail?.shippingOption
    }?.isPage365Express ?: false
    /**
     * Status codes 0 and 2 both count as pending or new; orderStatus starts at 0, so the order
     * counts as pending until it is set.
     */
    private fun isPendingOrNew() = orderStatus == 0L || orderStatus == 2L
    private fun isCompleted() = orderStatus == 4L
    private fun isOrderClosed() = OrderUtils.toStageId(orderDetail?.stage) == 4L

    private var orderStatus: Long = 0

    private fun observeOrderDetail(orderId: String) {
        // Cancelling the previous job first keeps only one order observed at a time, so a late
        // emission from an old order cannot overwrite the new one.
        orderDetailJob?.cancel()
        orderDetailJob = null
        orderDetailJob = billService.observeOrder(orderId)
            .flowOn(dispatcherProvider.io)
            .catch { }
            .onEach { value -> onOrderDetailLoaded(value, false) }
            .launchIn(scope)
    }

    private fun onOrderEditorAllowed(yes: Boolean) {
        if (yes) {
            mainView?.openOrderEditor()
        }
    }

    private fun onItemEditorAllowed(data: OrderDetailResponse.Item, yes: Boolean) {
        if (yes) {
            mainView?.openItemEditor(data)
        }
    }

    private fun onCustomerEditorAllowed(yes: Boolean) {
        if (yes) {
            mainView?.openCustomerEditor()
        }
    }

    private fun onItemRemovalAllowed(data: OrderDetailResponse.Item, yes: Boolean) {
        if (yes) {
            mainView?.removeItem(data)
        }
    }

    private fun onAddressEditorAllowed(yes: Boolean) {
        if (yes) {
            mainView?.openAddressEditor()
        }
    }

    // Lists the order's shipping options followed by an entry for creating a new one.
    private fun onShippingOptionsAllowed(context: Context, yes: Boolean) {
        if (yes) {
            val options = orderDetail?.shippingOptions
            val list = ArrayList<DialogUtils.OptionItem>()
            val callback = ResultCallback<OrderShippingOptionNetwork> { option -> onShippingOptionPicked(option) }
            options?.forEach { option ->
                list.add(DialogUtils.OptionItem(option.name, option, callback))
            }
            // The create entry is always appended last, even when the order has no shipping
            // options.
            list.add(
                DialogUtils.OptionItem("+ " + context.getString(R.string.orders_new_shipping_option), null, callback)
            )
            mainView?.showShippingOptions(list)
        }
    }

    // A null option stands for the "new shipping option" entry.
    private fun onShippingOptionPicked(option: OrderShippingOptionNetwork?) {
        // The trailing "new shipping option" entry carries a null option, so null means create
        // rather than select.
        if (option == null) {
            mainView?.createShippingOption()
            return
        }
        if (option.isRestricted == true) {
            // Restriction is lifted only when the account's flag is explicitly false; a missing
            // account or flag keeps the restriction in force.
            val restrictionDisabled = account?.featureFlipping?.restrictedShippingOptions == false
            // A restricted option is refused unless restriction is lifted or the account is
            // explicitly allowed restricted shipping.
            if (!restrictionDisabled && account?.canUseRestrictedShipping != true) {
                getView()?.showShippingOptionUnavailable(option)
                return
            }
        }
        showShippingOption(option)
    }

    private fun onSiblingSelected(sibling: OrderDetailResponse.Sibling) {
        setOrderId(sibling.id)
    }

    private fun onItemMenuAllowed(v: View, data: OrderDetailResponse.Item, yes: Boolean) {
        if (yes) {
            mainView?.showItemMenu(v, data)
        }
    }

    private fun handleError(e: Throwable) {
        if (e is HttpException) {
            // A body that is missing or not valid JSON yields a null error, so neither the message
            // nor the phone list is shown.
            val error = runCatching {
                Gson().fromJson(
                    e.response()?.errorBody()?.string(),
                    EditOrderDetailErrorResponse::class.java
                )
            }.getOrNull()

            // The HTTP status is copied into the parsed error so the forbidden check can rely on
            // it.
            error?.let { asErrorNetwork(it) }?.copy(statusCode = e.code())?.run {
                if (isForbidden) {
                    getView()?.showPhone(errorMapper.getString(R.string.error_api_could_not_access_content))
                } else {
                    getView()?.showPhone(displayMessage)
                }
            }

            // Customer phone messages are joined one per line and kept, then the view is told the
            // work is done.
            error?.getMessages()?.customerPhones?.joinToString("\n")?.let {
                dateTime = it
                getView()?.showDone()
            }
        } else {
            // Non-HTTP failures fall back to the mapper's generic message.
            getView()?.showPhone(errorMapper.getErrorMessage(e))
        }
    }

    private fun toUiModelFlow(gsonDatas: List<OrdersGson.Orders>): Flow<List<OrdersItemUiModel<OrdersGson.Orders>>> =
        flowOf(gsonDatas).map { orders -> orders.map { OrdersItemUiModel(it) } }
}
