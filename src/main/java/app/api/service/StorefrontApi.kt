/*
 * Retrofit suspend endpoints keyed by username: one reads storefront details, the other sends an
 * account body by PUT, and each puts the username into its URL template.
 */
package app.api.service

import account.network.AccountBody
import app.gson.SuccessWithErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Streaming

interface StorefrontApi {

    @GET("{username}/storefront/details.json")
    suspend fun getStorefrontDetails(@Path("username") username: String): Storefront

    @Streaming
    @PUT("{username}.json")
    suspend fun updateProfile(
        @Path("username") username: String,
        @Body body: AccountBody
    ): SuccessWithErrorResponse

}
