package state

import com.google.gson.annotations.SerializedName

/**
 * The event stream's "state.change": the conversation [id] now belongs with the order [orderId].
 */
class StateChangeGson(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("order_id") val orderId: Long? = null
)
