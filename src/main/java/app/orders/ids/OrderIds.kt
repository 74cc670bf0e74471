/*
 * Maps each order item to its itemCount, and yields an empty list for a null list.
 */
package app.orders.ids

import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.orders.model.OrdersGson

fun List<OrdersItemUiModel<OrdersGson.Orders>>?.toIds() = mapToIds(this)

private fun mapToIds(items: List<OrdersItemUiModel<OrdersGson.Orders>>?) = items?.map { it.itemCount } ?: arrayListOf()
