/*
 * Retrofit declarations for the order endpoints the chat and customer screens call; every path
 * starts with the page id. Most calls return a Call that the caller executes or enqueues.
 * postOpenDraft instead returns an RxJava Single of the raw Response, so HTTP error codes arrive
 * as a Response rather than as an error.
 */
package app.orders.api

import app.model.request.PhotoOrderRequest
import app.orders.model.DraftOrderResponse
import com.dralevia.page365.service.orders.model.OfflineOrderData
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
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
 * Orders made from a chat, a customer or the assistant: a new draft for a customer, a photo added
 * to a customer's order, an offline order and a payment with its slip.
 */
interface VoteService {

    /** A new order for the customer in the given stage (the chat asks for "draft"). */
    @POST("{pageId}/customers/{customerId}/orders.json")
    fun createOrder(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: String,
        @Query("stage") stage: String
    ): Call<DraftOrderResponse>

    /**
     * This overload of createOrder is told apart by its parameters: the offline order is sent as
     * the request body, and the answer is the full order detail.
     */
    @POST("{pageId}/orders/offline.json")
    fun createOrder(
        @Path("pageId") pageId: String,
        @Body data: OfflineOrderData
    ): Call<OrderDetailResponse>

    /** Adds the photo as an item of the order, or of a new bill when the order id is null. */
    @POST("{pageId}/customers/{customerId}/order_items.json")
    fun addItemToOrder(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: Long,
        @Body request: PhotoOrderRequest
    ): Call<Void>

    /** Opens a draft order for the customer, tagged with the given tag. */
    @POST("{pageId}/customers/{customerId}/draft_orders.json")
    fun postOpenDraft(
        @Path("pageId") pageId: String,
        @Path("customerId") customerId: String,
        @Query("tag_id") tagId: String
    ): Single<Response<DraftOrderResponse>>

    /**
     * Multipart PUT: each map entry becomes a part named by its key. Retrofit leaves a null slip
     * out of the request, so a payment can be updated without a new slip.
     */
    @Multipart
    @PUT("{pageId}/orders/{orderId}/payment.json")
    fun updatePayment(
        @Path("pageId") pageId: String,
        @Path("orderId") orderId: String,
        @PartMap payment: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part slip: MultipartBody.Part?
    ): Call<OrderDetailResponse>
}
