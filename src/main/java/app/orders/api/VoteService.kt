package app.orders.api

import app.orders.model.DraftOrderResponse
import com.dralevia.page365.service.orders.model.OfflineOrderData
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ordermodel.OrderResult
import orderrequest.OrderRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The order calls made outside the order detail screen's repository, as Retrofit callbacks: a
 * chat attachment added to a customer's order, a new order for a customer, an order's payment with
 * its slip, and a draft order opened from a customer tag.
 */
interface VoteService {
    @POST("{pageId}/customers/{customerId}/add_product.json")
    fun addItemToOrder(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: String,
        @Body request: OrderRequest
    ): Call<Void>

    @POST("{pageId}/customers/{customerId}/orders.json")
    fun createOrder(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: String,
        @Query("stage") stage: String
    ): Call<OrderResult>

    @POST("{pageId}/orders/offline.json")
    fun createOrder(
        @Path("pageId") pageId: String,
        @Body data: OfflineOrderData
    ): Call<OrderDetailResponse>

    /** The payment fields (order[bank_account_id], order[paid_date], ...) and the slip photo, if any. */
    @Multipart
    @PUT("{pageId}/orders/{orderId}.json")
    fun updatePayment(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String,
        @PartMap payment: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part slip: MultipartBody.Part?
    ): Call<OrderDetailResponse>

    @POST("{pageId}/customers/{customerId}/open_draft.json")
    fun postOpenDraft(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: String,
        @Query("tag_id") tagId: String
    ): Single<Response<DraftOrderResponse>>
}
