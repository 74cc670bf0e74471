/*
 * Adapter with exactly one row, showing a stored counter that starts at 0.
 */
package app.selectstore2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CounterAdapter(
    private val onItemClick: () -> Unit = {},
) : RecyclerView.Adapter<CountViewHolder>() {

    private var value = 0

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: CountViewHolder, position: Int) {
        holder.bindCount(value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountViewHolder {
        return CountViewHolder(parent, onItemClick)
    }

    fun setValue(value: Int) {
        // Equal values are ignored, so repeating a count causes no rebind; a new value rebinds
        // only position 0, the only row.
        if (this.value != value) {
            this.value = value
            notifyItemChanged(0)
        }
    }
}
