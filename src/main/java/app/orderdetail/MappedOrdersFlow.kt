/*
 * Exposes a nullable order-list flow as a flow of UI-model lists. Each collect subscribes to the
 * source through a new MappedOrdersCollector, so mapping runs per emission and only while
 * collected.
 */
package app.orderdetail

import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.orders.model.OrdersGson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedOrdersFlow(private val source: Flow<List<OrdersGson.Orders>?>) : Flow<List<OrdersItemUiModel<OrdersGson.Orders>>> {
    override suspend fun collect(collector: FlowCollector<List<OrdersItemUiModel<OrdersGson.Orders>>>) {
        source.collect(MappedOrdersCollector(collector))
    }
}
