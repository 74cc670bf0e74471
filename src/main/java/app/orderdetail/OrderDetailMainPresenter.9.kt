/*
 * Turns actions on the order detail screen into repository requests, each wrapped in a flow that
 * runs on the IO dispatcher and is launched in the shared scope. Each request sets loading in
 * onStart, clears it in onCompletion and passes failures through errorMapper to the view. The
 * lateinit ids, repository, dispatcher provider and scope must be assigned before any method is
 * called. orderDetail and orderStatus hold the loaded order and decide what the submit action
 * does.
 */
package app.orderdetail

import app.orderdetail.view.OrderDetailView
import app.session.DispatcherProvider
import app.imagepicker3.createImagePart
import analytics2.AnalyticsTracker
import account.permission.CountryFeatures
import account.permission.PermissionChecker
import di.modules.PriceCalculator
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import okhttp3.MultipartBody
import java.lang.ref.WeakReference

// Handles the product image upload, the shipping option, the customer phone, the next order state and the tracking code renewal.
class OrderDetailMainPresenter : OrderDetailMainView2 {

    private lateinit var viewRef: WeakReference<OrderDetailContentView>

    private var mainView: OrderDetailView? = null

    private lateinit var orderId: String
    private var dateTime: String? = null
    private var orderStatus: Long = 0L

    /**
     * Stays null until an order is loaded; addImage then sends customer id 0L, and showTracking
     * returns without a request.
     */
    private var orderDetail: OrderDetailResponse? = null

    private lateinit var orderRepository: OrderDetailRepository
    private lateinit var orderId2: String

    private lateinit var orderRepository2: PriceCalculator
    private lateinit var errorMapper: OrderErrorMapper
    private lateinit var tracker: AnalyticsTracker
    private lateinit var configProvider: CountryFeatures

    private lateinit var permissionChecker: PermissionChecker

    private lateinit var dispatcherProvider: DispatcherProvider

    private lateinit var scope: CoroutineScope

    override fun addImage(imageEntry: ImageEntryEntity) {
        // A null image part ends the call before any loading state or upload starts.
        val photo = createImagePart("photo_file", imageEntry)
                ?: return

        // The repository call takes orderId, while the form field carries orderId2, so both must
        // be assigned.
        val orderIdPart = MultipartBody.Part.createFormData("order_id", orderId2)
        val customerId = orderDetail?.customerId ?: 0L

        // The suspend lambda becomes a one-item flow. flowOn moves only the upload to IO, so the
        // view callbacks run in the scope's context. catch comes after onEach here, so it also
        // catches a failure thrown by onImageUploaded.
        suspend {
            orderRepository.uploadOrderFile(orderId, customerId, photo, orderIdPart)
        }.asFlow()
                .flowOn(dispatcherProvider.io)
                .onStart {
                    mainView?.setLoading(true)
                }.onCompletion {
                    mainView?.setLoading(false)
                }.onEach {
                    mainView?.onImageUploaded()
                }.catch {
                    mainView?.showError(errorMapper.getErrorMessage(it))
                }.launchIn(scope)
    }

    override fun hasImages(): Boolean {
        // Image upload is offered only when this country feature flag is on.
        return configProvider.isPhilippinesEnabled
    }

    override fun showShippingOption(shippingOption: OrderShippingOptionNetwork) {
        mainView?.showShippingName(shippingOption.name)
        updateShippingOption(shippingOption)
    }

    override fun showTracking(customerPhone: String) {
        // Without a loaded order, no edit request is sent.
        val orderDetail = orderDetail ?: return

        val putOrderDetail = PutOrderDetailGson.PutOrderDetailBuilder()
                .setCustomerPhone(customerPhone)
                .build()

        requestEditOrderDetail(putOrderDetail)
    }

    override fun showSubmit() {
        // Statuses not listed here, such as 1L, fall through the when with no else branch and do
        // nothing. Status 2L advances without applying the returned detail.
        when (orderStatus) {
            0L -> requestNextState { applyOrderDetail(it) }
            2L -> requestNextState()
            3L -> {
                requestNextState {
                    getView()?.showCount(true, 2000)
                    applyOrderDetail(it)
                }
            }
            4L -> {
                // For status 4L, the shipping check comes first: if it fails, showDone is called.
                // If it passes, an enabled option fetches paid orders instead of advancing the
                // state.
                when {
                    checkShippingAvailable() -> {
                        if (isSelectedOptionEnabled()) {
                            requestGetPaidOrders()
                        } else {
                            requestNextState { applyOrderDetail(it) }
                        }
                    }
                    else -> getView()?.showDone()
                }
            }
        }
    }

    override fun hidePrompt() {
        // Without order permission, only the API error is shown and no request is made.
        if (!hasOrderPermission()) {
            showApiError()
            return
        }
        val orderId = orderId

        // Unit is emitted only after renewTrackingCode returns, so the success message appears
        // only when the renewal succeeds.
        flow {
            orderRepository.renewTrackingCode(orderId, orderId2)
            emit(Unit)
        }.flowOn(dispatcherProvider.io)
                .onStart {
                    getView()?.setLoading(true)

                    // The renew button stays disabled while the request runs. onCompletion enables
                    // it again after success or failure, which blocks repeated taps.
                    getDeliveryView()?.setRenewTrackingCodeEnabled(false)
                }.onCompletion {
                    getView()?.setLoading(false)

                    getDeliveryView()?.setRenewTrackingCodeEnabled(true)
                }.catch {
                    getView()?.showError(errorMapper.getErrorMessage(it))
                }.onEach {
                    getView()?.showError(errorMapper.getString(R.string.order_detail_shipping_generate_tracking_code_successfully))
                }.launchIn(scope)
    }

}
