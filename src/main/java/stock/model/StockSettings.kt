/*
 * Holds the restock threshold, serialized as restock_threshold; it is nullable, so readers fall
 * back to 0.
 */
package stock.model

import com.google.gson.annotations.SerializedName

class StockSettings(
    @SerializedName("restock_threshold")
    val restockThreshold: Int? = 0
)
