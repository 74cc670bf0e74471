/*
 * Feeds a fixed list of BillAssignItem into OrderItemViewHolder rows, passing the same current id
 * and click callback to every row. The items and the selection are set only in the constructor, so
 * showing a new selection requires a new adapter.
 */
package app.orders.billing

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class OrderItemsAdapter(
    private val items: List<BillAssignItem>,
    private val currentId: Long?,
    private val onItemClick: (Long) -> Unit
) : RecyclerView.Adapter<OrderItemViewHolder>() {
    override fun onBindViewHolder(
        holder: OrderItemViewHolder,
        position: Int
    ) {
        holder.bind(items[position], currentId, onItemClick)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderItemViewHolder {
        return OrderItemViewHolder(parent)
    }
}
