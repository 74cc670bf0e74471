/*
 * Binds a single photo row with its image, title and selection overlay. A tap flips the overlay,
 * and when a callback is given it also flips the model's isSelected before calling back.
 */
package ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.album.model.PhotoItemModel
import app.binding2.SelectableImageBinding
import app.common.hide
import app.common.show
import app.ui.ensureHttps as url
import com.bumptech.glide.Glide

class SingleImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = SelectableImageBinding.bind(itemView)

    fun bind(item: PhotoItemModel, onClick: ((PhotoItemModel) -> Unit)?) = with(itemView) {

        binding.imageView.loadImage(item.url.url())
        binding.title.text = item.title
        if (item.isSelected)
            binding.selectedLayout.show()
        else
            binding.selectedLayout.hide()

        setOnClickListener {

            onItemClicked(item, this@SingleImageViewHolder, onClick, it)
        }

    }

    private fun onItemClicked(item: PhotoItemModel, viewHolder: SingleImageViewHolder, onClick: ((PhotoItemModel) -> Unit)?, it: View?) {
        // isSelect is the new state. The overlay is updated at once, while item.isSelected changes
        // only when onClick is non-null.
        val isSelect = !item.isSelected
        if (isSelect)
            viewHolder.binding.selectedLayout.show()
        else
            viewHolder.binding.selectedLayout.hide()
        onClick?.let {
            item.isSelected = isSelect
            onClick(item)
        }

    }

    /**
     * Glide loads the URL asynchronously into this view, using the view's own context.
     */
    private fun ImageView.loadImage(url: String?) {
        Glide.with(context).load(url).into(this)
    }


}
