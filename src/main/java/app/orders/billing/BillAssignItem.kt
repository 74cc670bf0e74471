/*
 * Holds an assignable entry: a numeric id with an optional name and role.
 */
package app.orders.billing

data class BillAssignItem(
    val id: Long,
    val name: String?,
    val role: String?
)
