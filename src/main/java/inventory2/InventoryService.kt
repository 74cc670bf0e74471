/*
 * Retrofit API for a page's inventory: a PUT that saves settings from a SaveStockRequest, and a
 * GET that loads a StockResponse.
 */
package inventory2

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import stock.model.SaveStockRequest
import stock.model.StockResponse

interface InventoryService {

    /**
     * Both calls return the raw Response, so callers can check the HTTP status and the body.
     */
    @PUT("{pageId}/inventory/settings.json")
    fun updateSettings(
        @Path("pageId") pageId: String,
        @Body requestModel: SaveStockRequest
    ): Single<Response<Any>>

    @GET("{pageId}/inventory.json")
    fun getInventory(
        @Path("pageId") pageId: String
    ): Single<Response<StockResponse>>
}
