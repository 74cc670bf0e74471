/*
 * Declares Retrofit suspend endpoints for account lookup, listing, plans, username checks,
 * creation, image upload, updates, storefront details, quest awards, alert deletion and
 * reactivation. Paths are relative to the base URL of the Retrofit instance that builds this
 * interface, and each brace placeholder is filled from the @Path argument of the same name.
 * Suspend methods that return a body type throw on a non-2xx reply. Those returning Response<Unit>
 * hand the status code to the caller instead.
 */
package account.permission

import account.network.AccountBody
import account.network.AccountsNetwork
import account.network.APIStatusNetwork as ApiStatusNetwork
import account.network.CreateStoreResponse
import account.network.StorefrontImageUrlNetwork
import account.network.StoreUrlCheckRequest
import account.network.UsernameNetwork
import account.network2.AccountNetwork
import app.badge.Badge
import app.plan.AccountPlansNetwork
import okhttp3.MultipartBody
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

interface AccountApi {

    /**
     * Shares the {x}.json template with getAccount; this one fills it with a username string
     * rather than a numeric id.
     */
    @GET("{username}.json")
    suspend fun getAccountByUsername(@Path("username") username: String): AccountNetwork

    @GET("{accountId}.json")
    suspend fun getAccount(@Path("accountId") accountId: Long): AccountNetwork

    @POST("fetch_permissions.json")
    suspend fun fetchPermissions(): ApiStatusNetwork

    @GET("accounts.json")
    suspend fun getAccounts(): AccountsNetwork

    @GET("{username}/plans.json")
    suspend fun getPlans(@Path("username") username: String): AccountPlansNetwork?

    @PUT("check_username.json")
    suspend fun checkUsername(@Body data: StoreUrlCheckRequest): UsernameNetwork?

    @PUT("new_account.json")
    suspend fun createAccount(@Body data: AccountBody): CreateStoreResponse

    /**
     * Multipart PUT to the same path as patchAccount. A null part is left out of the request, so
     * either image can be sent alone.
     */
    @PUT("{accountId}.json")
    @Multipart
    suspend fun uploadAccountImages(
        @Path("accountId") accountId: Long,
        @Part coverImage: MultipartBody.Part?,
        @Part logoImage: MultipartBody.Part?
    ): ApiStatusNetwork

    @PUT("{accountId}.json")
    suspend fun patchAccount(
        @Path("accountId") accountId: Long,
        @Body data: AccountBody
    ): ApiStatusNetwork

    @POST("{username}.json")
    suspend fun updateAccount(
        @Path("username") username: String,
        @Body data: AccountBody
    )

    @GET("{accountId}/storefront/details.json")
    suspend fun getStorefrontDetails(
        @Path("accountId") accountId: Long
    ): StorefrontImageUrlNetwork

    /**
     * When no badge is passed, a new one from Badge.create is sent.
     */
    @PUT("{username}/quests/award.json")
    suspend fun submitQuestAward(
        @Path("username") username: String,
        @Body data: Badge = Badge.create()
    ): Response<Unit>

    /**
     * The pageId argument fills the {username} segment.
     */
    @DELETE("{username}/alerts/{alertId}.json")
    suspend fun deleteAlert(
        @Path("username") pageId: String,
        @Path("alertId") alertId: Long
    ): Response<Unit>

    /**
     * A null deviceToken leaves the device_token query parameter out.
     */
    @PUT("{username}/reactivate.json")
    suspend fun reactivateAccount(
        @Path("username") username: String,
        @Query("device_token") deviceToken: String? = null
    ): Any
}
