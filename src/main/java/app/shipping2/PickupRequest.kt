package app.shipping2

import com.google.gson.annotations.SerializedName

/**
 * Books one pickup slot for the given shipments.
 */
data class PickupRequest(
    @SerializedName("shipments") val shipments: List<Long>,
    @SerializedName("slot_id") val slotId: Long
)
