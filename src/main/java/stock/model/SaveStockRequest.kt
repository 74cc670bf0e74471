/*
 * Wraps stock settings so that Gson serializes them under a "settings" key for the save request.
 */
package stock.model

import com.google.gson.annotations.SerializedName

class SaveStockRequest(request: StockSettings) {
    @SerializedName("settings")
    private val settings: StockSettings = request
}
