/*
 * Lists the order states used as filters, each with a display string resource and a numeric value.
 * NONE is labelled with the all-states string.
 */
package app.orders.ui

import com.dralevia.page365.R

enum class OrderState(val stringRes: Int, val value: Long) {
    NONE(R.string.orders_states_all, -404),
    DRAFT(R.string.orders_states_draft, 0),
    EXPIRED(R.string.orders_states_expired, 6),
    TRANSFERRED(R.string.orders_states_transferred, 3),
    PAID(R.string.orders_states_paid, 4),
    UNPAID(R.string.orders_states_unpaid, 2),
    SHIPPED(R.string.orders_states_shipped, 5),
    VOIDED(R.string.orders_states_voided, 7);

    companion object {
        /**
         * Builds a new list on every access, in display order, which differs from the declaration
         * order.
         */
        val filterStates: List<OrderState>
            get() = listOf(NONE, UNPAID, TRANSFERRED, PAID, SHIPPED, VOIDED, EXPIRED, DRAFT)
    }
}
