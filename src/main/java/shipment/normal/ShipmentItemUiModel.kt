/*
 * Holds one shipment row for display, and only id and isCod are non-null.
 */
package shipment.normal

data class ShipmentItemUiModel(
        val id: Long,
        val title: String?,
        val type: String?,
        val startPrice: Double?,
        val endPrice: Double?,
        val isCod: Boolean
)
