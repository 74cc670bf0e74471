/*
 * Lists shipment options in a RecyclerView and picks one of three row holders from each item's
 * type string. submitItems compares the new list with the current one, matching rows by id and
 * checking contents with data-class equality. setData stores account data and rebinds every row
 * with it. Each holder's bind gets the item, the latest account data and the click listener, which
 * may still be null.
 */
package shipment.normal

import account.network2.TypedRef
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.shipping.adapter.FlatShippingRateViewHolder
import app.shipping.adapter.QuantityBasedShippingRateViewHolder
import app.shipping.adapter.WeightBasedShippingRateViewHolder

class ShipmentOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows match when their ids match and are rebound only when any field differs. For example, a
     * price change on id 5 updates that row in place.
     */
    class ItemDiffCallback(
            private val oldItems: List<ShipmentItemUiModel>,
            private val newItems: List<ShipmentItemUiModel>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return oldItem == newItem
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }
    }

    private var listener: ((ShipmentItemUiModel) -> Unit)? = null
    private var uiData: TypedRef? = null
    private var items: List<ShipmentItemUiModel> = listOf()

    override fun getItemCount(): Int = items.size

    // View types: 1 = flat rate (also the fallback), 2 = quantity based, 3 = weight based
    override fun getItemViewType(position: Int): Int {
        // An unknown or null type, such as type = null, falls back to 1 and is drawn with the
        // flat-rate holder.
        return when (items[position].type) {
            "FlatShippingRate" -> {
                1
            }
            "QuantityBasedShippingRate" -> {
                2
            }
            "WeightBasedShippingRate" -> {
                3
            }
            else -> {
                1
            }
        }
    }

    fun setOnItemClickListener(l: (ShipmentItemUiModel) -> Unit) {
        listener = l
    }

    fun submitItems(newItems: List<ShipmentItemUiModel>) {
        val oldItems = items
        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(oldItems, newItems))
        // Sends the changes, worked out against the old list, to the RecyclerView before the new
        // list is stored.
        diffResult.dispatchUpdatesTo(this)
        items = newItems
    }

    fun setData(data: TypedRef) {
        uiData = data
        // Rebinds every row so each holder picks up the new uiData, and with no items the range is
        // empty.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = items[position]
        // Each type that getItemViewType returns maps to one of these three holders.
        when (holder) {
            is FlatShippingRateViewHolder -> {
                holder.bind(currentItem, uiData, listener)
            }
            is QuantityBasedShippingRateViewHolder -> {
                holder.bind(currentItem, uiData, listener)
            }
            is WeightBasedShippingRateViewHolder -> {
                holder.bind(currentItem, uiData, listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                FlatShippingRateViewHolder(parent)
            }
            2 -> {
                QuantityBasedShippingRateViewHolder(parent)
            }
            3 -> {
                WeightBasedShippingRateViewHolder(parent)
            }
            else -> {
                // Reached only for view types other than 1, 2 or 3, which getItemViewType never
                // returns.
                throw NullPointerException("View Type $viewType doesn't match with any existing order detail type")
            }
        }
    }
}
