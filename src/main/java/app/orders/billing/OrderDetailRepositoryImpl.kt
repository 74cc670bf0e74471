/*
 * Implements OrderApi by forwarding each call to OrdersApi with its arguments unchanged, except
 * where a request body is built. Calls that return a model hand back the service result directly.
 * Several calls that return nothing pass the service response to throwIfHttpError instead of
 * dropping it. Some methods map to differently named endpoints, such as createOrder to
 * addOrderItem.
 */
package app.orders.billing

import com.dralevia.page365.service.orders.model.AdvanceOrRollbackResponse
import com.dralevia.page365.service.orders.model.AssignBillBody
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderItemUpdate
import com.dralevia.page365.service.orders.model.OrderProductsRequest
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import app.network.request.throwIfHttpError
import app.orders.api.OrdersApi
import okhttp3.MultipartBody

class OrderDetailRepositoryImpl(
    private val service: OrdersApi
) : OrderApi {

    override suspend fun rollbackOrder(pageId: String, orderId: String): AdvanceOrRollbackResponse {
        return service.rollbackOrder(pageId, orderId)
    }

    override suspend fun renewTrackingCode(pageId: String, orderId: String) {
        service.renewTrackingCode(pageId, orderId)
    }

    override suspend fun updateOrderDetail(
        pageId: String,
        orderId: String,
        data: PutOrderDetailGson
    ): OrderDetailResponse {
        return service.updateOrderDetail(pageId, orderId, data)
    }

    override suspend fun createOrder(
        pageId: String,
        body: OrderProductsRequest
    ): OrderDetailResponse {
        return service.addOrderItem(pageId, body)
    }

    override suspend fun uploadOrderFile(
        pageId: String,
        customerId: Long,
        filePart: MultipartBody.Part,
        orderIdPart: MultipartBody.Part
    ) {
        // The file and the order id reach the service as multipart parts the caller has already
        // built; this method adds no encoding.
        val response = service.addCustomerProduct(pageId, customerId, filePart, orderIdPart)
        response.throwIfHttpError()
    }

    override suspend fun updateOrderItem(
        pageId: String,
        orderItemId: String,
        data: OrderItemUpdate
    ): OrderDetailResponse {
        return service.updateOrderItem(pageId, orderItemId, data)
    }

    override suspend fun putDeliverOrderDetail(pageId: String, orderId: String) {
        // Sends only the page and order ids, then checks the response with throwIfHttpError.
        val response = service.deliverOrder(pageId, orderId)
        response.throwIfHttpError()
    }

    /**
     * Deletes by order item id, not order id, and returns the service's OrderDetailResponse.
     */
    override suspend fun deleteOrderItem(pageId: String, orderItemId: String): OrderDetailResponse {
        return service.deleteOrderItem(pageId, orderItemId)
    }

    override suspend fun advanceOrder(pageId: String, orderId: String): AdvanceOrRollbackResponse {
        return service.advanceOrder(pageId, orderId)
    }

    override suspend fun getOrderDetail(pageId: String, orderId: String): OrderDetailResponse {
        return service.getOrderDetail(pageId, orderId)
    }

    override suspend fun archiveOrder(pageId: String, orderId: String) {
        // Archiving maps to the service's deleteOrder call.
        val response = service.deleteOrder(pageId, orderId)
        response.throwIfHttpError()
    }

    override suspend fun getOrdersByState(pageId: String, stateInApi: String): OrdersGson {
        // stateInApi is sent as given, so callers must already hold the state string the service
        // expects.
        return service.getOrders(pageId, stateInApi)
    }

    override suspend fun assignOrder(pageId: String, orderId: String, userId: Long) {
        val response = service.assignOrderUser(
            pageId,
            orderId,
            AssignBillBody(userId.toString())
        )
        response.throwIfHttpError()
    }

    override suspend fun updateOrderPrice(
        pageId: String,
        orderId: String,
        isVatIncluded: Boolean,
        price: Double?
    ) {
        // price is not sent; only the VAT flag is updated
        val data = PutOrderDetailGson.PutOrderDetailBuilder()
            .setVatIncluded(isVatIncluded)
            .build()

        // saveOrderDetail is called here rather than updateOrderDetail, so the caller gets no
        // OrderDetailResponse back.
        val response = service.saveOrderDetail(pageId, orderId, data)
        response.throwIfHttpError()
    }
}
