/*
 * Row holder that shows an integer as badge text and sends taps anywhere on the row to a
 * no-argument callback.
 */
package app.selectstore2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.DeactivateStoreItemBinding

class CountViewHolder(
    private val binding: DeactivateStoreItemBinding,
    onItemClick: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself.
     */
    constructor(parent: ViewGroup, onItemClick: () -> Unit) : this(
        DeactivateStoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onItemClick
    )

    init {
        // Set once per holder, so later binds only change the text.
        binding.root.setOnClickListener { onItemClick() }
    }

    fun bindCount(value: Int) {
        binding.badgeCount.text = value.toString()
    }
}
