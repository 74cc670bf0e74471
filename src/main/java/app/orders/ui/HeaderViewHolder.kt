/*
 * Holds a section header row whose root view is itself the text view, and sets its title from the
 * header item's string resource id.
 */
package app.orders.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FilterHeaderItemBinding

class HeaderViewHolder(private val binding: FilterHeaderItemBinding): RecyclerView.ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(FilterHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindTitle(titleRes: Int) {
        binding.root.text = itemView.context.getString(titleRes)
    }
}
