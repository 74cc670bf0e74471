package inventory2

import b20.a_2
import b20.f_2
import b20.p_2
import b20.s_2
import ev.k_2
import retrofit2.t_2
import stock.model.SaveStockRequest
import stock.model.StockResponse

/**
 * Both endpoints take the page id as the first path segment, ahead of the inventory resource.
 */
interface InventoryService {

    @p_2("{pageId}/inventory/settings.json")
    fun updateSettings(
        @s_2("pageId") pageId: String,
        @a_2 requestModel: SaveStockRequest
    ): k_2<t_2<Any>>

    @f_2("{pageId}/inventory.json")
    fun getInventory(
        @s_2("pageId") pageId: String
    ): k_2<t_2<StockResponse>>
}
