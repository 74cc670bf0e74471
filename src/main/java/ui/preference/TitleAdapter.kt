/*
 * Adapter that shows one title row, with text from the string resource given at construction.
 */
package ui.preference

import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

class TitleAdapter(@StringRes private val titleRes: Int): RecyclerView.Adapter<TitleViewHolder>() {
    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        // Binding resolves the resource every time, so a recycled holder shows this adapter's
        // title.
        holder.setTitle(titleRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return 1
    }
}
