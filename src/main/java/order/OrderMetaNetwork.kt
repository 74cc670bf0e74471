/*
 * Gson-mapped order summary metadata with per-status order counts and two other values. Every
 * field is nullable and defaults to null, so any key absent from the JSON leaves its field null.
 */
package order

import com.google.gson.annotations.SerializedName as JsonKey

data class OrderMetaNetwork(
    @JsonKey("draft_count") val draftCount: Int? = null,
    @JsonKey("kronos_orders_count") val kronosOrdersCount: Int? = null,
    @JsonKey("orders_count") val ordersCount: Int? = null,
    @JsonKey("paid_count") val paidCount: Int? = null,
    @JsonKey("shipped_count") val shippedCount: Int? = null,
    @JsonKey("tour_kronos") val tourKronos: Boolean? = null,
    @JsonKey("transferred_count") val transferredCount: Int? = null,
    @JsonKey("unpaid_count") val unpaidCount: Int? = null,
    @JsonKey("unread_orders_count") val unreadOrdersCount: Int? = null,
    @JsonKey("view") val view: String? = null,
    @JsonKey("voided_count") val voidedCount: Int? = null
)
