/*
 * Adapter with one button row. A tap disables the button and then calls the callback, and the
 * owner turns the button back on through setEnabled.
 */
package app.selectstore2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SingleItemAdapter(
    private val delegate: Callback,
) : RecyclerView.Adapter<ToggleViewHolder>() {

    private var enabled = true

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: ToggleViewHolder, position: Int) {
        // The state is set to disabled and a rebind is requested before onAction runs.
        holder.bindButton(enabled, onClick = {
            setEnabled(false)
            delegate.onAction()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToggleViewHolder {
        return ToggleViewHolder(parent)
    }

    /**
     * Always requests a rebind, even when the value is unchanged.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyItemChanged(0)
    }

    interface Callback {
        fun onAction()
    }
}
