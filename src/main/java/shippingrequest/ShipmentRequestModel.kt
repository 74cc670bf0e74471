package shippingrequest

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Body of PUT {pageId}/shipments/set_state.json: moves the given shipments to one shipping state.
 */
class ShipmentRequestModel(
    @JsonKey("shipments") val shipmentIds: List<Long>,
    @JsonKey("state") val state: String
)
