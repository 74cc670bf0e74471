/*
 * Sums an order's weight as each item's variant weight times its quantity. A null item list,
 * variant or weight adds zero; for example, weight 1.5 with quantity 2 plus a null variant gives
 * 3.0.
 */
package di.modules

import com.dralevia.page365.service.orders.model.OrderDetailResponse

fun OrderDetailResponse.totalWeight(): Double {
    var totalWeight = 0.0
    items?.forEach { varItem ->
        val itemWeight: Double = varItem.variant?.weight?.let { vWeight ->
            vWeight.toDouble() * varItem.quantity
        } ?: 0.0
        totalWeight += itemWeight
    }
    return totalWeight
}
