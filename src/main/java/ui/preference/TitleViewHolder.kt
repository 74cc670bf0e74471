/*
 * View holder for a title row, backed by a CategoryItemBinding whose textView shows the title.
 */
package ui.preference

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import app.binding2.CategoryItemBinding

class TitleViewHolder(private val binding: CategoryItemBinding): RecyclerView.ViewHolder(binding.root) {
    fun setTitle(@StringRes titleRes: Int) {
        // The resource is resolved through the item view's context, so the text follows that
        // context's locale and configuration.
        binding.textView.text = itemView.context.getString(titleRes)
    }
    constructor(parent: ViewGroup): this(CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
