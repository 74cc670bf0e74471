package app.orders.model

import com.google.gson.annotations.SerializedName

/**
 * The order a draft request made; id is null when the answer carries none.
 */
class DraftOrderResponse(@SerializedName("id") val id: Long? = null)
