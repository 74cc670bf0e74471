package payment

import app.gson.KeyStringGson
import solvilix.SolvilixAccount
import solvilix.SolvilixToken
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every endpoint path is relative to the page id, so the base URL must end in a slash for
 * "{pageId}/..." to resolve under it.
 */
interface PaymentSettingsApi {

    @GET("{pageId}/settings/payments")
    suspend fun getPaymentSettings(@Path("pageId") pageId: String): Response<Unit>

    @POST("{pageId}/disable_key")
    suspend fun disableKey(@Path("pageId") pageId: String, @Body data: KeyStringGson): Response<Unit>

    /**
     * Both Solvilix calls post to the same path and differ only in body type; they return a Call, so
     * the caller decides when and where to execute.
     */
    @POST("{pageId}/settings/payments/solvilix")
    fun setSolvilixAccount(@Path("pageId") pageId: String, @Body data: SolvilixAccount): Call<Void>

    @POST("{pageId}/settings/payments/solvilix")
    fun setSolvilixToken(@Path("pageId") accountId: String, @Body body: SolvilixToken): Call<Void>
}
