/*
 * Only the holders are made here; the item count, each row's type and its binding come from the
 * subclass, which must return 1 or 2 from getItemViewType for rows meant to show content.
 */
package itemlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FilterContentItemBinding
import app.binding2.FilterHeaderItemBinding

/**
 * A list of header rows (view type 1, TextViewHolder) and icon rows (view type 2, IconViewHolder);
 * the subclass supplies the rows and binds them. Any other view type gets an empty row.
 */
abstract class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The header layout's root itself is the TextView held, so that layout must have a
            // TextView as its root.
            1 -> TextViewHolder(FilterHeaderItemBinding.inflate(inflater, parent, false).root)
            2 -> IconViewHolder(FilterContentItemBinding.inflate(inflater, parent, false))
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    class TextViewHolder(@JvmField val textView: TextView) : RecyclerView.ViewHolder(textView)

    class IconViewHolder(binding: FilterContentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * JvmField exposes both views as plain fields, with no getters.
         */
        @JvmField val textView: TextView = binding.text
        @JvmField val iconView: ImageView = binding.image
    }
}
