/*
 * Creates an offline order for a customer name and attaches a default product image to it,
 * reporting the outcome through callbacks. execute posts the order, records an analytics event,
 * then chains into the shared upload flow, while uploadImageToOrder runs only the upload for an
 * existing order. Both launch in the injected scope and turn any thrown error into a message
 * through the resource provider.
 */
package order.example

import analytics2.AnalyticsTracker
import app.files.BitmapFiles
import app.imagepicker3.ImagePickers
import app.orders.api.OrdersApi
import app.page.ResourceProvider
import app.ui.DrawableUtils
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OfflineOrderData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import okhttp3.MultipartBody

/**
 * The page id is sent with every API call, and all work is launched in the given scope.
 */
class CreateExampleOrderUseCase(
    private val resource: ResourceProvider,
    private val api: OrdersApi,
    private val tracker: AnalyticsTracker,
    private val pageId: String,
    private val coroutineScope: CoroutineScope
) {

    fun execute(customerName: String, onSuccess: (orderId: Long) -> Unit, onError: (message: String) -> Unit) {
        flow { emit(api.createOfflineOrder(pageId, OfflineOrderData.createForCustomerName(customerName))) }
            .flatMapLatest { response ->
                tracker.trackEvent("NewUserCreateDummyBill")
                // The outer flow emits once, so exactly one upload runs, using the id and customer
                // id of the newly created order.
                uploadImageToOrderFlow(response.id, response.customerId)
            }
            .catch { e -> onError(resource.getErrorMessage(e)) }
            .onEach { onSuccess(it) }
            .launchIn(coroutineScope)
    }

    fun uploadImageToOrder(orderId: Long, customerId: Long, onSuccess: (orderId: Long) -> Unit, onError: (message: String) -> Unit) {
        uploadImageToOrderFlow(orderId, customerId)
            .catch { e -> onError(resource.getErrorMessage(e)) }
            .onEach { onSuccess(orderId) }
            .launchIn(coroutineScope)
    }

    // Uploads the default product image to the order and emits the order id once done
    private fun uploadImageToOrderFlow(orderId: Long, customerId: Long): Flow<Long> {
        val orderIdPart = MultipartBody.Part.createFormData("order_id", orderId.toString())
        // The bitmap and temp file are produced when this method is called, not when the returned
        // flow is collected.
        val bitmap = DrawableUtils.toBitmap(resource.getDrawable(R.drawable.image_default_product))
        val dummyImageFile = BitmapFiles.saveToTempFile(bitmap).path
        val dummyImagePart = ImagePickers.createImagePartFromPath("photo_file", dummyImageFile)

        // The request only runs when the flow is collected.
        val uploadFlow = flow { emit(api.addCustomerProduct(pageId, customerId, dummyImagePart, orderIdPart)) }
        return uploadFlow.map { orderId }
    }

}
