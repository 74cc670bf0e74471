/*
 * Describes one history list row whose display texts are already formatted, with the object they
 * came from kept beside them as data.
 */
package app.shipment.history.row

/**
 * One row of the shipment history list, its texts ready to show; [data] is what it was built from.
 * [status] is 1 completed, 2 in progress, 3 cancelled, 4 error and -1 unknown.
 */
interface ShipmentRow<T> {
    val data: T
    val name: String
    val weight: String
    val price: String
    val orderNumber: String
    val trackingNo: String?
    val status: Int
    val orderId: Long?
}
