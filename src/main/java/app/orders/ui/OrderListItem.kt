/*
 * Models the filter rows as a closed set of kinds, each fixing its ItemType at construction so the
 * adapter can derive view types from it.
 */
package app.orders.ui

sealed class OrderListItem(val type: ItemType) {
    class HeaderItem(val titleRes: Int) : OrderListItem(ItemType.HEADER)
    class StateItem(val state: OrderState) : OrderListItem(ItemType.STATE_CONTENT)
    class ShippingItem(val shippingId: Long, val shippingName: String, val shippingType: String) : OrderListItem(ItemType.SHIPPING_CONTENT)
    object DateRangeItem: OrderListItem(ItemType.DATE_RANGE_CONTENT)

    enum class ItemType {
        HEADER,
        STATE_CONTENT,
        SHIPPING_CONTENT,
        DATE_RANGE_CONTENT
    }
}
