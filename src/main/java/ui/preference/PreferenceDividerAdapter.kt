/*
 * Adapter that always shows exactly one divider row, built from DividerViewHolder.
 */
package ui.preference

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PreferenceDividerAdapter : RecyclerView.Adapter<DividerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DividerViewHolder {
        return DividerViewHolder(parent)
    }

    /**
     * Nothing to bind, because the divider layout is static.
     */
    override fun onBindViewHolder(holder: DividerViewHolder, position: Int) {}

    override fun getItemCount(): Int {
        return 1
    }
}
