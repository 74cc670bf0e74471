/*
 * Gson target for the stock response; settings carries the threshold, while products is parsed but
 * kept private.
 */
package stock.model

import com.google.gson.annotations.SerializedName

class StockResponse {
    val settings: StockSettings? = null

    @SerializedName("products")
    private val products: List<Any>? = null
}
