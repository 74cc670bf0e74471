/*
 * Turns one ShipmentNetwork into a history row ready to show. Every text is worked out once, when
 * the item is built, and then stored.
 */
package app.shipment.history.row

import app.shipping2.ShipmentNetwork
import app.ui.TextFormatter

/**
 * A shipment as a history row: the weight after its header and before its unit, the cost in the
 * currency (or the free label) and the status by name.
 */
class ShipmentRowItem(
    override val data: ShipmentNetwork,
    weightHeader: String,
    weightUnit: String,
    freeLabel: String,
    currencyUnit: String,
) : ShipmentRow<ShipmentNetwork> {

    override val name: String = data.name.orEmpty()

    /**
     * A missing weight is formatted as 0.0, so the text always has the header, the number and the
     * unit, with single spaces between them.
     */
    override val weight: String = "$weightHeader ${TextFormatter.formatDouble(data.weight ?: 0.0)} $weightUnit"

    /**
     * A free shipment shows only freeLabel and ignores cost. Otherwise a missing cost is formatted
     * as 0.
     */
    override val price: String =
        if (data.isFree) freeLabel else "${TextFormatter.formatDouble(data.cost ?: 0.0)} $currencyUnit"

    override val orderNumber: String = data.orderNo.orEmpty()

    override val trackingNo: String? = data.trackingCode

    /**
     * A null status, or any string not listed here, maps to -1.
     */
    override val status: Int = when (data.status) {
        "completed" -> 1
        "in_progress" -> 2
        "cancelled" -> 3
        "error" -> 4
        else -> -1
    }

    /** Null when the shipment names no order (order_id absent, read as 0). */
    override val orderId: Long? = data.orderId.takeIf { it != 0L }
}
