/*
 * Callback-style Retrofit endpoints. Each method returns a Call that the caller executes or
 * enqueues. Retrofit rejects a null @Path value when the method is invoked, so pageId must be set
 * even though its type allows null.
 */
package app.account

import app.gson.SuccessResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Callback-style account calls shared by the older screens: multipart account updates, the
 * permission check of a signing-in user and the removal of this device's push token at logout.
 */
interface ShareApi {

    /**
     * Each map entry is one multipart part, named by its key (for example "account[phone]").
     */
    @Multipart
    @PUT("{pageId}.json")
    fun updateAccount(
        @Path("pageId") pageId: String?,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Call<SuccessResponse>

    /**
     * The same account update, sent with the profile parts that carry the new phone number.
     */
    @Multipart
    @PUT("{username}.json")
    fun changePhone(
        @Path("username") username: String,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Call<SuccessResponse>

    /**
     * user_id travels as a query parameter on a POST with no body, and Call<Void> gives only the
     * HTTP outcome.
     */
    @POST("fetch_permissions.json")
    fun verifyPermission(@Query("user_id") userId: String): Call<Void>

    /**
     * Unregisters the device token of the mobile session, so no more pushes reach this device.
     */
    @DELETE("session/mobile")
    fun deleteDeviceToken(@Query("device_token") token: String): Call<Any>
}
