/*
 * Lists generic items as chips in a RecyclerView and leaves each chip's content to a listener.
 * setItems replaces the adapter's own copy of the list. onBindViewHolder then passes the chip and
 * the item at that position to the listener, which does all per-item setup.
 */
package app.autoMessage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ChipItemBinding
import app.ui.CollectionHelper
import app.ui.ViewUtils
import com.google.android.material.chip.Chip

class ChipListAdapter<T>(
    private val listener: OnChipClickListener<T>
) : RecyclerView.Adapter<ChipListAdapter.ChipViewHolder<T>>() {
    private val items = ArrayList<T>()

    /**
     * Clears and notifies first, then copies a non-null list in and notifies again. A null
     * argument leaves the list empty, and later changes to the caller's list are not seen.
     */
    fun setItems(new: ArrayList<T>?){
        items.clear()
        notifyDataSetChanged()
        new?.let {
            items.addAll(it)
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder<T> {
        val binding = ChipItemBinding.inflate(LayoutInflater.from(parent.context))
        return ChipViewHolder(binding)
    }
    override fun getItemCount(): Int {
        return CollectionHelper.sizeOf(items)
    }

    override fun onBindViewHolder(holder: ChipViewHolder<T>, position: Int) {
        // A position outside the list binds nothing.
        items.getOrNull(position)?.let { item ->
            holder.bind(item, listener)
        }
    }

    class ChipViewHolder<T>(binding: ChipItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val chip: Chip

        /**
         * Chip styling runs once per holder, not on every rebind.
         */
        init {
            chip = binding.chip
            ViewUtils.setupChip(chip)
        }

        /**
         * Runs on every bind, not on tap, and hands the chip to the listener, so setting its text
         * or click handling is left to the listener.
         */
        fun bind(data: T, listener: OnChipClickListener<T>) {
            listener.onChipClick(chip, data)
        }
    }

    interface OnChipClickListener<T> {
        fun onChipClick(chip: Chip, data: T)
    }
}
