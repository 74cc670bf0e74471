/*
 * Loads a paged list of orders for one order status, maps each response into UI models and
 * publishes the results through LiveData holders as Resource loading, success, error or
 * no-permission values. refreshData restarts at page 1 and replaces the list while keeping checked
 * items checked, and loadMoreData requests the next page and appends to it. Both share page,
 * canLoadMore, searchKeyword, orderStatus and the filter held in filterArgsFlow. The pickup-slot,
 * shipping and stage-change actions each set loading on their own holder, start a Retrofit
 * callback, RxJava or coroutine-flow request, and return that same holder for the caller to
 * observe.
 */
package app.orders.ids

import app.adminrole.AdminRoleDelegate
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersGsonUiModel
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.orders.model.ChangeOrdersStateRequestModel
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.service.settings.shipment.model.PickupSlotGsonResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import app.dialog.MutableLiveDataHolder
import logging.Logger
import app.network.request.Resource
import app.network.request.asErrorGson
import app.orders.api.OrdersApi
import account.permission.Permission
import app.page.ResourceProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import shipping.JobService2
import shippingrequest.PickupSlotRequestModel
import shippingrequest.ShipmentRequestModel
import app.orders.ui.BankLogos
import app.ui.CollectionHelper

/**
 * Implements AdminRoleDelegate by forwarding its members to the injected adminRoleDelegate.
 */
class OrdersViewModel(
    private val shipmentService: JobService2,
    private val orderService: OrdersApi,
    private val resources: ResourceProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val adminRoleDelegate: AdminRoleDelegate
) : ViewModel(), AdminRoleDelegate by adminRoleDelegate {

//region Fields

    private var ordersGson: OrdersGson? = null
    /**
     * Sent as the query string. refreshData turns an empty keyword into null, while loadMoreData
     * sends it unchanged.
     */
    private var searchKeyword: String? = null
    /**
     * The current filter, starting from OrderFilterArgs.createEmpty(). Its subtype decides which
     * getOrders parameters are filled, and the collector in init logs every value.
     */
    private var filterArgsFlow = MutableStateFlow<OrderFilterArgs>(OrderFilterArgs.createEmpty())
    /**
     * A val with no initializer, so it must be assigned in init from getAdminRoleState.
     */
    private val loadingState: LiveData<Boolean>
    private val setPickupSlotResult = MutableLiveDataHolder<Resource<List<OrdersItemUiModel<OrdersGson.Orders>>>>()
    /**
     * Starts as an empty string rather than null, so refreshData and loadMoreData already run
     * before setOrderStatus is called. A null value makes both return at once.
     */
    private var orderStatus: String? = ""
    /**
     * One-based page counter. refreshData resets it to 1 and loadMoreData increments it before
     * requesting. It is decremented again on an empty or failed page, so the next call retries
     * that page; for example, an empty page 3 leaves it at 2.
     */
    private var page = 1
    /**
     * Holds the RxJava subscriptions for mapping, pickup and shipping. refreshData clears it,
     * which disposes any of those still pending.
     */
    private var disposables = CompositeDisposable()
    /**
     * loadMoreData appends to this list in place, and updateOrdersItems replaces it after a
     * refresh.
     */
    private var ordersItems = MutableLiveDataHolder<MutableList<OrdersItemUiModel<OrdersGson.Orders>>>()
    private var ordersState = MutableLiveDataHolder<Resource<List<OrdersItemUiModel<OrdersGson.Orders>>>>()
    /**
     * Blocks overlapping loadMoreData calls. It is set false when a page request starts and true
     * when either load flow completes.
     */
    private var canLoadMore = true
    private val ordersChangeState = MutableLiveDataHolder<Resource<String>>()
    private val ordersChanged = MutableLiveDataHolder<OrderNotChangeUiModel>()
    private var pickupSlotResult = MutableLiveDataHolder<Resource<PickupSlotGsonResult>>()
    private val shipmentResult = MutableLiveDataHolder<Resource<Long>>()

//endregion

//region Constructor

    init {
        // Tied to viewModelScope, so the ORDER_TRACKING role observation ends when the view model
        // is cleared.
        observeAdminRole(Permission.ORDER_TRACKING, viewModelScope)
        loadingState = getAdminRoleState()
        filterArgsFlow
                .asStateFlow()
                .onEach {
                    // StateFlow replays its current value, so the initial empty filter is logged
                    // too, and an equal value set again is not emitted.
                    Logger.log(it.toString())
                }.launchIn(viewModelScope)
    }

//endregion

//region Methods
    /**
     * Methods for Map Query feed to UI Model
     */

    private fun filterOrdersAsync(gsonDatas: List<OrdersGson.Orders>?): Observable<List<OrdersItemUiModel<OrdersGson.Orders>>> {
        // Maps on the computation scheduler and delivers on the main thread, so updateOrdersItems
        // calls setValue from the main thread. doOnError only logs; the error still reaches the
        // subscriber's error handler.
        return Observable.fromCallable<List<OrdersItemUiModel<OrdersGson.Orders>>> { mapOrders(gsonDatas) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e: Throwable -> logMapError(e) }
    }

    private fun mapOrders(gsonDatas: List<OrdersGson.Orders>?): List<OrdersItemUiModel<OrdersGson.Orders>>? {
        // An empty input gives an empty list, a null input gives null, and anything else wraps
        // each order in OrdersGsonUiModel. onOrdersLoaded passes only a non-null list.
        return if (gsonDatas?.isEmpty() == true) {
            emptyList()
        } else {
            gsonDatas?.map { g: OrdersGson.Orders -> OrdersGsonUiModel(g) }
        }
    }

    private fun logMapError(e: Throwable) {
        Logger.error(e.toString())
    }

    private fun onOrdersLoaded(ordersGson: OrdersGson?) {
        // Stored even when orders is null. In that case neither ordersItems nor ordersState
        // changes, so ordersState keeps the loading value set by refreshData.
        this.ordersGson = ordersGson
        if (ordersGson?.orders != null) {
            val disposable = filterOrdersAsync(ordersGson.orders)
                    .subscribe({ orders: List<OrdersItemUiModel<OrdersGson.Orders>> -> updateOrdersItems(orders) }) { throwable: Throwable -> logOrdersError(throwable) }
            disposables.add(disposable)
        }
    }

    private fun updateOrdersItems(orders: List<OrdersItemUiModel<OrdersGson.Orders>>) {
        // Carries the selection over a refresh. If order 42 was checked and the new list also
        // contains id 42, the new item is marked checked. Ids missing from the new list simply
        // drop out.
        val checkedOrders: List<OrdersItemUiModel<OrdersGson.Orders>> = ordersItems.value?.filter { it.isChecked() } ?: emptyList()
        checkedOrders.forEach { checkedOrder ->
            orders.firstOrNull { it.getId() == checkedOrder.getId() }?.setChecked(true)
        }
        // Empties the old list in place before swapping in the new one, so any holder of the old
        // list reference sees it cleared.
        ordersItems.value?.clear()
        ordersItems.setValue(orders.toMutableList())
        ordersState.setValue(Resource.success(ordersItems.value))
    }

    private fun logOrdersError(throwable: Throwable) {
        Logger.error(throwable.toString())
    }

    /**
     * throwable and gsonResponse come from the RxJava BiConsumer, so exactly one of the three
     * branches below sets the result.
     */
    private fun onSetPickupSlotResult(vms: List<OrdersItemUiModel<OrdersGson.Orders>>, gsonResponse: Response<*>, throwable: Throwable?) {
        if (throwable != null) {
            setPickupSlotResult.setValue(Resource.error(throwable.localizedMessage.orEmpty()))
        } else if (gsonResponse.isSuccessful) {
            setPickupSlotResult.setValue(Resource.success(vms))
        } else {
            // Uses the raw error body text, or the literal "isNotSuccessful" when there is no
            // body.
            val errors = gsonResponse.errorBody()?.string() ?: "isNotSuccessful"
            setPickupSlotResult.setValue(Resource.error(errors))
        }
    }

    private fun onShipmentResponse(gsonResponse: Response<*>, errors: Throwable?) {
        if (errors != null) {
            shipmentResult.setValue(Resource.error("onFailure"))
        } else {
            if (gsonResponse.isSuccessful) {
                // Reports the current State filter's stateValue, or -404 when the filter is not a
                // State. hasFilter also reads -404 as "no state filter".
                shipmentResult.setValue(Resource.success((filterArgs as? OrderFilterArgs.State)?.stateValue ?: -404L))
            } else {
                shipmentResult.setValue(Resource.error("isNotSuccessful"))
            }
        }
    }

    /**
     * Appends in place to the existing list. If no refresh has set the list yet, addAll is
     * skipped. A null or empty page undoes the increment made by loadMoreData.
     */
    private fun appendOrders(ordersGson: OrdersGson?) {
        if (ordersGson?.orders != null) {
            val orders = ordersGson.orders
            if (orders.any()) {
                ordersItems.value?.addAll(orders.map { OrdersGsonUiModel(it) })
            } else {
                page--
            }
        } else {
            page--
        }
        // Publishes success with the whole accumulated list even when nothing was appended.
        ordersState.setValue(Resource.success(ordersItems.value))
    }


    /**
     * Succeeds only when the response is successful, has a body and CollectionHelper finds its
     * slots non-empty. Otherwise it reports "isNotSuccessful", or "onFailure" on a network
     * failure. If getPickupSlots returns null, nothing is enqueued and the holder stays loading.
     */
    fun fetchPickupSlot(): MutableLiveDataHolder<Resource<PickupSlotGsonResult>> {
        pickupSlotResult.setValue(Resource.loading())
        val getPickupSlotCall = shipmentService.getPickupSlots()
        getPickupSlotCall?.enqueue(object : Callback<PickupSlotGsonResult> {
            override fun onResponse(call: Call<PickupSlotGsonResult>, response: Response<PickupSlotGsonResult>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()
                    if (!CollectionHelper.isEmpty(result?.slots)) {
                        pickupSlotResult.setValue(Resource.success(response.body()))
                        return
                    }
                }
                pickupSlotResult.setValue(Resource.error("isNotSuccessful"))
            }

            override fun onFailure(call: Call<PickupSlotGsonResult>, t: Throwable) {
                pickupSlotResult.setValue(Resource.error("onFailure"))
            }
        })
        return pickupSlotResult
    }


    fun getOrdersChanged() = ordersChanged

    fun getOrdersChangeState() = ordersChangeState

//endregion

//region Properties

    fun hasFilter(): Boolean {
        // Nothing gives false, and Shipping or DateRange give true. A State filter counts only
        // when stateValue is not -404, so State(-404) gives false.
        return when (filterArgs) {
            is OrderFilterArgs.Nothing -> false
            is OrderFilterArgs.Shipping, is OrderFilterArgs.DateRange -> true
            is OrderFilterArgs.State -> (filterArgs as? OrderFilterArgs.State)?.stateValue != -404L
        }
    }

    /**
     * Reads the flow's current value; the two load methods copy it into a local so that one
     * request uses a single snapshot.
     */
    val filterArgs: OrderFilterArgs
        get() = filterArgsFlow.value

    val pickupSlotResultValue: MutableLiveDataHolder<Resource<PickupSlotGsonResult>>
        get() = pickupSlotResult

    val searchKeywordValue: String?
        get() = searchKeyword

    val pageValue: Int
        get() = page

    val ordersGsonValue: OrdersGson?
        get() = ordersGson

    val orderStatusValue: String?
        get() = orderStatus

    val ordersItemsResult: MutableLiveDataHolder<MutableList<OrdersItemUiModel<OrdersGson.Orders>>>
        get() = ordersItems

    val ordersItemsState: MutableLiveDataHolder<Resource<List<OrdersItemUiModel<OrdersGson.Orders>>>>
        get() = ordersState

    val loadingStateValue: LiveData<Boolean>
        get() = loadingState
//endregion

//region Public Methods

    fun loadMoreData() {
        val status = orderStatus ?: return
        // A second call while a page is still loading is dropped here.
        if (!canLoadMore) {
            return
        }
        val filterArgs = filterArgs
        canLoadMore = false

        // Incremented before the request, so after a refresh (page 1) the first call asks for page
        // 2.
        page++
        ordersState.setValue(Resource.loading())
        // The suspend lambda becomes a one-element flow, and flowOn runs only the getOrders call
        // on ioDispatcher; the operators below run in viewModelScope's context.
        suspend {
            orderService.getOrders(
                    pageId = status,
                    scope = (filterArgs as? OrderFilterArgs.State)?.let { BankLogos.stageName(it.stateValue) } ?: "all",
                    queryString = searchKeyword,
                    shippingId = (filterArgs as? OrderFilterArgs.Shipping)?.shippingId,
                    shippingType = (filterArgs as? OrderFilterArgs.Shipping)?.shippingType,
                    startDate = (filterArgs as? OrderFilterArgs.DateRange)?.startMillis,
                    endDate = (filterArgs as? OrderFilterArgs.DateRange)?.endMillis,
                    page = page)
        }.asFlow()
                .flowOn(ioDispatcher)
                .onCompletion {
                    // Runs whether the request succeeded, failed or was cancelled, which reopens
                    // the gate.
                    canLoadMore = true
                }
                .onEach {
                    appendOrders(it)
                }
                .catch { throwable ->
                    if (throwable is HttpException) {
                        // A no-permission error body turns off loading and publishes noPermission
                        // instead of an error message.
                        if (throwable.response()?.asErrorGson()?.isNoPermission() == true) {
                            setLoading(false)
                            ordersState.setValue(Resource.noPermission())
                        } else {
                            ordersState.setValue(Resource.error(resources.getErrorMessage(throwable)))
                        }
                    } else {
                        ordersState.setValue(Resource.error(resources.getErrorMessage(throwable)))
                    }
                    // Rolls back the page so that the next loadMoreData asks for the same page
                    // again.
                    page--
                }.launchIn(viewModelScope)
    }

    fun refreshData() {
        val status = orderStatus ?: return
        setLoading(true)
        // Disposes any pending mapping from an earlier refresh so its older list cannot overwrite
        // this one. This also cancels pending pickup and shipping subscriptions.
        disposables.clear()
        page = 1
        val filterArgs = filterArgs
        ordersState.setValue(Resource.loading())

        suspend {
            orderService.getOrders(
                    pageId = status,
                    scope = (filterArgs as? OrderFilterArgs.State)?.let { BankLogos.stageName(it.stateValue) } ?: "all",
                    queryString = searchKeyword?.takeIf { it.isNullOrEmpty().not() },
                    shippingId = (filterArgs as? OrderFilterArgs.Shipping)?.shippingId,
                    shippingType = (filterArgs as? OrderFilterArgs.Shipping)?.shippingType,
                    startDate = (filterArgs as? OrderFilterArgs.DateRange)?.startMillis,
                    endDate = (filterArgs as? OrderFilterArgs.DateRange)?.endMillis,
                    page = page)
        }.asFlow()
                .flowOn(ioDispatcher)
                .onEach {
                    // Only stores the response and starts the async mapping; ordersState becomes
                    // success once mapping finishes in updateOrdersItems.
                    onOrdersLoaded(it)
                }
                .onCompletion {
                    // Reopens loading more after every refresh, even if a loadMoreData request had
                    // left it closed.
                    canLoadMore = true
                }.catch { throwable ->
                    if (throwable is HttpException) {
                        if (throwable.response()?.asErrorGson()?.isNoPermission() == true) {
                            setLoading(false)
                            ordersState.setValue(Resource.noPermission())
                        } else {
                            ordersState.setValue(Resource.error(resources.getErrorMessage(throwable)))
                        }
                    } else {
                        ordersState.setValue(Resource.error(resources.getErrorMessage(throwable)))
                    }
                }.launchIn(viewModelScope)
    }

    fun setFilterArgs(filterArgs: OrderFilterArgs) {
        // Only updates the flow, which the init collector logs; no request is made until
        // refreshData or loadMoreData runs.
        filterArgsFlow.value = filterArgs
    }

    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    fun setSearchKeyword(searchKeyword: String?) {
        this.searchKeyword = searchKeyword
    }

    fun setPage(page: Int) {
        // loadMoreData increments before requesting, so setPage(4) makes the next call fetch page
        // 5.
        this.page = page
    }

    fun setOrderStatus(orderStatus: String?) {
        this.orderStatus = orderStatus
    }
//endregion

    fun setPickupSlot(vms: List<OrdersItemUiModel<OrdersGson.Orders>>, slotId: Long): LiveData<Resource<List<OrdersItemUiModel<OrdersGson.Orders>>>> {
        setPickupSlotResult.setValue(Resource.loading())
        // Sends the ids of the given items with the slot id under orderStatus, subscribes on a new
        // thread and handles the result on the main thread. It is kept in disposables, so
        // refreshData cancels it.
        disposables.add(shipmentService.setPickup(orderStatus, PickupSlotRequestModel(vms.toIds(), slotId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { gsonResponse, errors -> onSetPickupSlotResult(vms, gsonResponse, errors) })
        return setPickupSlotResult
    }

    /**
     * Failures thrown by changeOrderStage give an error with the ResourceProvider message. Only a
     * response status of "success" gives success, and any other status gives "isNotSuccessful".
     */
    fun updateOrdersChangeState(requestModel: ChangeOrdersStateRequestModel): MutableLiveDataHolder<Resource<String>> {
        ordersChangeState.setValue(Resource.loading())
        suspend {
            orderService.changeOrderStage(
                    orderStatus.orEmpty(),
                    requestModel)
        }.asFlow()
                .flowOn(ioDispatcher)
                .catch {
                    ordersChangeState.setValue(Resource.error(resources.getErrorMessage(it)))
                }.onEach { ordersGson ->
                    if (ordersGson.status == "success") {
                        ordersChangeState.setValue(Resource.success(""))
                        if (!ordersGson.orders.isNullOrEmpty()) {
                            // Posted only when the successful response lists orders, carrying its
                            // status and the non-null ids of those orders.
                            ordersChanged.postValue(OrderNotChangeUiModel(ordersGson.status,
                                    ordersGson.orders?.mapNotNull { it.id }))
                        }
                    } else {
                        ordersChangeState.setValue(Resource.error("isNotSuccessful"))
                    }
                }.launchIn(viewModelScope)

        return ordersChangeState
    }

    /**
     * Follows the same threading and disposal as setPickupSlot. onShipmentResponse reports the
     * State filter's value on success.
     */
    fun updateShipping(requestModel: ShipmentRequestModel?): MutableLiveDataHolder<Resource<Long>> {
        shipmentResult.setValue(Resource.loading())
        disposables.add(shipmentService.putShippingState(orderStatus, requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { gsonResponse, errors -> onShipmentResponse(gsonResponse, errors) })
        return shipmentResult
    }

//region InnerModel
    data class OrderNotChangeUiModel(val status: String?, val orders: List<Long>?)
//endregion

//region Utils

    fun getCheckedOrderIds() = ordersItems.value?.filter { it.isChecked() }?.map { it.getId() } ?: ArrayList()

//endregion
}
