package shippingrequest

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Body of PUT {pageId}/shipments/set_pickup.json: books one pickup slot for the given shipments.
 */
class PickupSlotRequestModel(
    @JsonKey("shipments") val shipmentIds: List<Long>,
    @JsonKey("slot_id") val slotId: Long
)
