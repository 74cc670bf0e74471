/*
 * Binds one filter row layout to a date-range, order-state or shipping item. Each bind method sets
 * the row's text, decides whether its image is shown, and adds a click listener that passes that
 * same item back to the adapter's ClickDelegate.
 */
package app.orders.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FilterContentItemBinding
import com.dralevia.page365.service.orders.model.ShippingRateType

class ContentViewHolder(private val binding: FilterContentItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row to the parent
     * itself.
     */
    constructor(parent: ViewGroup) : this(FilterContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindDateRange(item: OrderListItem.DateRangeItem, delegate: OrderListAdapter.ClickDelegate) {
        // Visibility is set on every bind, so a reused holder never keeps a value from an earlier
        // bind.
        binding.image.visibility = View.GONE
        binding.text.text = "เลือกวันที่"
        binding.root.setOnClickListener {
            delegate.onItemClick(item)
        }
    }

    fun bindState(item: OrderListItem.StateItem, delegate: OrderListAdapter.ClickDelegate) {
        binding.image.visibility = View.GONE
        binding.text.text = itemView.context.getString(item.state.stringRes)
        binding.root.setOnClickListener {
            delegate.onItemClick(item)
        }
    }

    fun bindShipping(item: OrderListItem.ShippingItem, delegate: OrderListAdapter.ClickDelegate) {
        val shippingType = item.shippingType
        // The image is shown only for Page365 Express shipping types
        binding.image.visibility = if (ShippingRateType.findByName(shippingType)?.isPage365ExpressType() == true)
            View.VISIBLE else View.GONE
        binding.text.text = item.shippingName
        binding.root.setOnClickListener {
            delegate.onItemClick(item)
        }
    }
}
