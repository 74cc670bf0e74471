/*
 * Declares the Retrofit endpoints for a page's orders and order items. Every call is a suspend
 * function, and every path is scoped by pageId. Methods that return a parsed model throw on a
 * non-2xx HTTP status. Methods that return Response<Unit> hand back the status and discard the
 * body, so callers must check isSuccessful themselves.
 */
package app.orders.api

import account.network.APIStatusNetwork as ApiStatusNetwork
import com.dralevia.page365.service.orders.model.AdvanceOrRollbackAllResponse
import com.dralevia.page365.service.orders.model.AdvanceOrRollbackResponse
import com.dralevia.page365.service.orders.model.AssignBillBody
import com.dralevia.page365.service.orders.model.ChangeOrdersStateRequestModel
import com.dralevia.page365.service.orders.model.OfflineOrderData
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderItemUpdate
import com.dralevia.page365.service.orders.model.OrderProductsRequest
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.service.orders.model.PutOrderDetailGson
import okhttp3.MultipartBody
import order.OrdersNetwork
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface OrdersApi {
    /**
     * Retrofit omits any query parameter passed as null, so leaving out filters or page sends only
     * pageId and scope.
     */
    @GET("{pageId}/orders.json")
    suspend fun getOrders(
        @Path("pageId") pageId: String,
        @Query("scope") scope: String,
        @Query("search") queryString: String? = null,
        @Query("shippingId") shippingId: Long? = null,
        @Query("shippingType") shippingType: String? = null,
        @Query("from") startDate: Long? = null,
        @Query("to") endDate: Long? = null,
        @Query("page") page: Int? = null
    ): OrdersGson

    @GET("{pageId}/orders/{orderId}.json")
    suspend fun getOrderDetail(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String
    ): OrderDetailResponse

    /**
     * This uses the same PUT endpoint as updateOrderDetail. Here the reply body is ignored, while
     * updateOrderDetail parses it into the updated order.
     */
    @PUT("{pageId}/orders/{orderId}.json")
    suspend fun saveOrderDetail(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String,
        @Body body: PutOrderDetailGson
    ): Response<Unit>

    @POST("{pageId}/order_items.json")
    suspend fun addOrderItem(
        @Path("pageId") pageId: String,
        @Body orderToAdd: OrderProductsRequest
    ): OrderDetailResponse

    @PUT("{pageId}/orders/{orderId}.json")
    suspend fun updateOrderDetail(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String,
        @Body data: PutOrderDetailGson
    ): OrderDetailResponse

    @DELETE("{pageId}/orders/{orderId}.json")
    suspend fun deleteOrder(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String
    ): Response<Unit>

    /**
     * Advance and rollback differ only by path suffix and share a response model, which lets
     * callers handle both with the same code.
     */
    @PUT("{pageId}/orders/{orderId}/advance.json")
    suspend fun advanceOrder(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String
    ): AdvanceOrRollbackResponse

    @PUT("{pageId}/orders/{orderId}/rollback.json")
    suspend fun rollbackOrder(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String
    ): AdvanceOrRollbackResponse

    @PUT("{pageId}/orders/{orderId}/assign_user.json")
    suspend fun assignOrderUser(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String,
        @Body body: AssignBillBody
    ): Response<Unit>

    /**
     * This hits the same URL as getOrders. The default scope "stage_count" makes the server return
     * per-stage counts, read into a different model.
     */
    @GET("{pageId}/orders.json")
    suspend fun getOrderStageCount(
        @Path("pageId") pageId: String,
        @Query("scope") scope: String = "stage_count"
    ): OrdersNetwork

    /**
     * Both parts arrive already built, so the caller chooses the form field names, the file body
     * and its media type.
     */
    @Multipart
    @POST("{pageId}/customers/{customerId}/add_new_product.json")
    suspend fun addCustomerProduct(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: Long,
        @Part photoFile: MultipartBody.Part,
        @Part orderId: MultipartBody.Part
    ): Response<Unit>

    @POST("{pageId}/orders/offline.json")
    suspend fun createOfflineOrder(
        @Path("pageId") pageId: String,
        @Body data: OfflineOrderData
    ): OrderDetailResponse

    @POST("{pageId}/orders/{orderId}/renew_tracking_code.json")
    suspend fun renewTrackingCode(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String
    ): ApiStatusNetwork

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it from the root
     * of the base URL's host.
     */
    @PUT("/{pageId}/orders/change_stage.json")
    suspend fun changeOrderStage(
        @Path("pageId") pageId: String,
        @Body body: ChangeOrdersStateRequestModel
    ): AdvanceOrRollbackAllResponse

    /**
     * Item updates and item deletes both return the whole order, so callers can refresh totals
     * from a single reply.
     */
    @PUT("{pageId}/order_items/{orderItemId}.json")
    suspend fun updateOrderItem(
        @Path("pageId") pageId: String,
        @Path("orderItemId") orderItemId: String,
        @Body item: OrderItemUpdate
    ): OrderDetailResponse

    @PUT("{pageId}/orders/{orderId}/deliver.json")
    suspend fun deliverOrder(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String
    ): Response<Unit>

    @DELETE("{pageId}/order_items/{orderItemId}.json")
    suspend fun deleteOrderItem(
        @Path("pageId") pageId: String,
        @Path("orderItemId") orderItemId: String
    ): OrderDetailResponse
}
