/*
 * Retrofit serialises DaysIntegerGson as the JSON body of the suspend call and returns the parsed
 * SuccessResponse; a failed request throws instead.
 */
package api

import app.gson.DaysIntegerGson
import app.gson.SuccessResponse
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The store's shipping time: how many days an order takes to ship ({"days": n}).
 */
interface ArticleApi {

    @PUT("{accountId}/delivery_option.json")
    suspend fun putDeliveryOption(
        @Path("accountId") accountId: String,
        @Body shipmentTime: DaysIntegerGson
    ): SuccessResponse
}
