/*
 * Lets a collector of UI models receive raw order lists by wrapping each order in
 * OrdersGsonUiModel before forwarding the list.
 */
package app.orderdetail

import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersGsonUiModel
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.orders.model.OrdersGson
import kotlinx.coroutines.flow.FlowCollector

class MappedOrdersCollector(private val collector: FlowCollector<List<OrdersItemUiModel<OrdersGson.Orders>>>) : FlowCollector<List<OrdersGson.Orders>?> {
    override suspend fun emit(items: List<OrdersGson.Orders>?) {
        // A null list becomes an empty one, so downstream always gets a list; order and size are
        // kept, so three orders give three models.
        val mappedItems = items?.map { OrdersGsonUiModel(it) } ?: emptyList()
        collector.emit(mappedItems)
    }
}
