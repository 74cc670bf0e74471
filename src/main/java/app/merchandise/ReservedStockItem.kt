package app.merchandise

/**
 * One order holding stock of a variant, as the reserved list shows it: [variantId] is the id of
 * the reserved line, [orderId] the order it belongs to.
 */
data class ReservedStockItem(
    val variantId: String,
    val orderId: String?,
    val quantityText: String,
    val statusText: String,
    val statusColor: Int,
)
