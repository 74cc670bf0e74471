/*
 * Declares the suspend operations for the order backend. Every call is scoped by a page id plus an
 * order, order item or customer id. Some calls return an updated OrderDetailResponse; advance and
 * rollback return an AdvanceOrRollbackResponse. Calls that return Unit give back no new state, so
 * a caller that needs it must fetch it separately, for example with getOrderDetail. All calls must
 * run inside a coroutine.
 */
package app.orders.billing

import com.dralevia.page365.service.orders.model.AdvanceOrRollbackResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderItemUpdate
import com.dralevia.page365.service.orders.model.OrderProductsRequest
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import okhttp3.MultipartBody

interface OrderApi {
    suspend fun advanceOrder(
        pageId: String,
        orderId: String
    ): AdvanceOrRollbackResponse

    suspend fun renewTrackingCode(
        pageId: String,
        orderId: String
    )

    suspend fun updateOrderDetail(
        pageId: String,
        orderId: String,
        data: PutOrderDetailGson
    ): OrderDetailResponse

    suspend fun createOrder(
        pageId: String,
        body: OrderProductsRequest
    ): OrderDetailResponse

    /**
     * The file and the order id both arrive as prebuilt multipart parts, so the caller builds both
     * parts. The customer id is passed as a plain number.
     */
    suspend fun uploadOrderFile(
        pageId: String,
        customerId: Long,
        filePart: MultipartBody.Part,
        orderIdPart: MultipartBody.Part
    )

    /**
     * Item-level calls are keyed by orderItemId, not by the order id.
     */
    suspend fun updateOrderItem(
        pageId: String,
        orderItemId: String,
        data: OrderItemUpdate
    ): OrderDetailResponse

    suspend fun putDeliverOrderDetail(
        pageId: String,
        orderId: String
    )

    suspend fun deleteOrderItem(
        pageId: String,
        orderItemId: String
    ): OrderDetailResponse

    suspend fun rollbackOrder(
        pageId: String,
        orderId: String
    ): AdvanceOrRollbackResponse

    suspend fun getOrderDetail(
        pageId: String,
        orderId: String
    ): OrderDetailResponse

    suspend fun archiveOrder(
        pageId: String,
        orderId: String
    )

    /**
     * stateInApi is passed through unchanged, so it must already be in the form the backend
     * expects.
     */
    suspend fun getOrdersByState(
        pageId: String,
        stateInApi: String
    ): OrdersGson

    suspend fun assignOrder(
        pageId: String,
        orderId: String,
        userId: Long,
    )

    suspend fun updateOrderPrice(
        pageId: String,
        orderId: String,
        isVatIncluded: Boolean,
        price: Double?,
    )
}
