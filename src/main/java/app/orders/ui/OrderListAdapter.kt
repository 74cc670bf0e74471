/*
 * Supplies a RecyclerView with a flat list of filter rows. Each item's ItemType ordinal serves as
 * its view type, so onCreateViewHolder builds the matching holder and onBindViewHolder sends the
 * item to the matching bind method. Clicks return through the constructor's ClickDelegate.
 */
package app.orders.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.orders.ui.OrderListItem.ItemType

class OrderListAdapter(private val delegate: ClickDelegate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<OrderListItem>()

    /**
     * Replaces the whole list and reports the removal before the insertion, so the item counts
     * match at each step. For example, 5 old items and 3 new items give remove(0,5) and then
     * insert(0,3).
     */
    fun submitItems(items: List<OrderListItem>) {
        val oldSize = this.items.size
        this.items.clear()
        notifyItemRangeRemoved(0, oldSize)
        this.items.addAll(items)
        notifyItemRangeInserted(0, this.items.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // A mismatched item and holder pair matches no branch, and the row is left unbound.
        when {
            item is OrderListItem.HeaderItem && holder is HeaderViewHolder ->
                holder.bindTitle(item.titleRes)
            item is OrderListItem.StateItem && holder is ContentViewHolder ->
                holder.bindState(item, delegate)
            item is OrderListItem.ShippingItem && holder is ContentViewHolder ->
                holder.bindShipping(item, delegate)
            item is OrderListItem.DateRangeItem && holder is ContentViewHolder ->
                holder.bindDateRange(item, delegate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Indexes values() by the same ordinal that getItemViewType returns, so the two stay
        // consistent if ItemType is reordered.
        return when (ItemType.values()[viewType]) {
            ItemType.HEADER -> HeaderViewHolder(parent)
            ItemType.STATE_CONTENT -> ContentViewHolder(parent)
            ItemType.SHIPPING_CONTENT -> ContentViewHolder(parent)
            ItemType.DATE_RANGE_CONTENT -> ContentViewHolder(parent)
        }
    }

    interface ClickDelegate {
        fun onItemClick(item: OrderListItem)
    }
}
