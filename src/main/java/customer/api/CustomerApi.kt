/*
 * Declares the Retrofit endpoints for a user's customers. They cover searching and listing
 * customers, fetching one customer, adding and removing tags, and updating details. Every path
 * starts with the userId segment and ends in .json. The suspend functions return the parsed body
 * directly and throw on failure, while the Call variants leave running the request and handling
 * errors to the caller.
 */
package customer.api

import app.api.model.TagsPayload
import app.customer.model.CustomerBody
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson
import com.dralevia.page365.service.customer.model.list.CustomerGson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CustomerApi {

    /**
     * Search and list use the same endpoint: this one filters by tag, the other by type.
     */
    @GET("{userId}/customers.json")
    suspend fun searchCustomers(
        @Path("userId") userId: String,
        @Query("tag") tagId: String,
        @Query("search") queryString: String
    ): CustomerGson

    /**
     * In Retrofit, a null type leaves that query parameter out, but a null userId path value
     * throws when the request is built.
     */
    @GET("{userId}/customers.json")
    fun listCustomers(
        @Path("userId") userId: String?,
        @Query("search") queryString: String,
        @Query("type") type: String?
    ): Call<CustomerGson>

    @GET("{userId}/customers/{customerId}.json")
    suspend fun fetchCustomer(
        @Path("userId") userId: String,
        @Path("customerId") customerId: String
    ): CustomerDetailGson

    @GET("{userId}/customers/{customerId}.json")
    fun getCustomer(
        @Path("userId") userId: String,
        @Path("customerId") customerId: String
    ): Call<CustomerDetailGson>

    /**
     * POST adds a tag and the DELETE below removes the same tag resource; both return the
     * resulting tag payload.
     */
    @POST("{userId}/customers/{customerId}/tags/{tagId}.json")
    suspend fun addCustomerTag(
        @Path("userId") userId: String?,
        @Path("customerId") customerId: String,
        @Path("tagId") tagId: String
    ): TagsPayload

    @DELETE("{userId}/customers/{customerId}/tags/{tagId}.json")
    suspend fun deleteCustomerTag(
        @Path("userId") userId: String?,
        @Path("customerId") customerId: String,
        @Path("tagId") tagId: String
    ): TagsPayload

    /**
     * Sends data as the request body and returns the updated customer detail.
     */
    @PUT("{userId}/customers/{customerId}.json")
    fun updateCustomer(
        @Path("userId") userId: String,
        @Path("customerId") customerId: String,
        @Body data: CustomerBody
    ): Call<CustomerDetailGson>
}
