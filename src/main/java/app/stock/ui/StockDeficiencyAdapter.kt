/*
 * Shows a list of order items in a RecyclerView, loading each item's photo with Glide and its name
 * into an inflated row. submitList diffs the new list against the adapter's own copy, then
 * replaces the copy and dispatches the changes. Taps on a row or on its adjust button both call
 * the same itemClickListener with the tapped item.
 */
package app.stock.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataBinder
import app.binding2.StockDeficiencyItemBinding
import app.ui.CollectionHelper
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse

class StockDeficiencyAdapter(val itemClickListener: DataBinder<in OrderDetailResponse.Item>?) :
    RecyclerView.Adapter<StockDeficiencyAdapter.ViewHolder>() {


    private val items = ArrayList<OrderDetailResponse.Item>()


    override fun getItemCount() = CollectionHelper.sizeOf(items)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (CollectionHelper.hasIndex(items, position)) {
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.itemview_stock_deficiency, parent, false)
        return ViewHolder(view)
    }

    fun submitList(list: ArrayList<OrderDetailResponse.Item>?) {
        // The diff must run before items.clear(), because DiffCallback reads this same items list
        // as the old list. calculateDiff finishes synchronously, so the old contents are still
        // intact when compared.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(items, list), false)
        items.clear()
        if (list != null) {
            this.items.addAll(list)
        }
        diffResult.dispatchUpdatesTo(this)
    }


    /**
     * The row and its adjust button share one click handler, told apart by view id.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        private val binding = StockDeficiencyItemBinding.bind(v)

        private val imageView get() = binding.deficiencyImage
        private val buttonAdjust get() = binding.adjustButton

        val nameView get() = binding.nameText

        init {
            itemView.setOnClickListener(this)
            buttonAdjust.setOnClickListener(this)
        }

        fun bind(data: OrderDetailResponse.Item?) {
            if (data == null) return
            Glide.with(imageView)
                .load(data.photoUrl)
                .into(imageView)
            nameView.text = data.name
        }

        override fun onClick(v: View?) {
            val itemId = v?.id ?: return
            // Ignores clicks when there is no listener, or when adapterPosition is no longer a
            // valid index, such as NO_POSITION after the row was removed.
            if (itemClickListener == null || !CollectionHelper.hasIndex(items, adapterPosition)) {
                return
            }
            when (itemId) {
                itemView.id -> {
                    itemClickListener?.bind(v.context, items[adapterPosition])
                }
                buttonAdjust.id -> {
                    itemClickListener?.bind(v.context, items[adapterPosition])
                }
            }
        }
    }

    class DiffCallback(
        private val oldList: ArrayList<OrderDetailResponse.Item>?,
        private val newList: ArrayList<OrderDetailResponse.Item>?
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList?.size ?: 0

        override fun getNewListSize() = newList?.size ?: 0

        /**
         * Items count as the same entry when their ids match. areContentsTheSame then uses the
         * item's equals to decide whether the row must be rebound.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (oldList != null
                    && newList != null
                    && oldList[oldItemPosition].id == newList[newItemPosition].id)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (oldList != null
                    && newList != null
                    && oldList[oldItemPosition] == newList[newItemPosition])
        }
    }
}
