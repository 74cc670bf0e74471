/*
 * Renders the provider picker list, mixing header rows and provider rows. Each item's type ordinal
 * becomes its view type, and onCreateViewHolder maps that back to HEADER or CONTENT to choose a
 * holder. Binding then checks both the item and holder kind before filling in a title, or provider
 * text with a click callback.
 */
package app.courier.shipping

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CourierProviderHeaderBinding
import app.binding2.CourierProviderItemBinding
import shipping2.CourierProviderInfo

/**
 *  Express providers list. Includes:
 *
 *  Header
 *  List
 */
class ExpressListAdapter(private val onItemSelected: (CourierProviderInfo) -> Unit)
    : ListAdapter<ExpressItem, RecyclerView.ViewHolder>(ExpressItem.diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, for example HEADER gives 0 and CONTENT gives 1, so
        // reordering ItemType changes the mapping.
        return getItem(position).type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Indexes values() with the view type, which works because getItemViewType only ever
        // returns an ItemType ordinal.
        return when (ExpressItem.ItemType.values()[viewType]) {
            ExpressItem.ItemType.HEADER -> HeaderViewHolder(parent)
            ExpressItem.ItemType.CONTENT -> ContentViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // An item and holder of mismatched kinds match neither branch, and the row is left
        // unbound.
        when {
            item is ExpressItem.HeaderItem && holder is HeaderViewHolder -> holder.bindTitle(item.title)
            item is ExpressItem.ContentItem && holder is ContentViewHolder -> holder.bind(item.data, onItemSelected)
        }
    }

    /** Header. */
    class HeaderViewHolder(private val binding: CourierProviderHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        constructor(parent: ViewGroup) : this(
            binding = CourierProviderHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        fun bindTitle(title: String) {
            // The header layout's root is itself the text view, so the title is set on it
            // directly.
            binding.root.text = title
        }

    }

    /** Express provider info. */
    class ContentViewHolder(private val binding: CourierProviderItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        constructor(parent: ViewGroup) : this(
            binding = CourierProviderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        @SuppressLint("SetTextI18n")
        fun bind(item: CourierProviderInfo, onClick: (CourierProviderInfo) -> Unit) {
            // The listener is replaced on each bind, so a recycled row reports the provider it
            // currently shows.
            binding.root.setOnClickListener { onClick(item) }
            binding.textView.text = item.describe(itemView.context)
        }

    }

}
