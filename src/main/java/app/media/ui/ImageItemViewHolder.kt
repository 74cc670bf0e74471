/*
 * Binds a PathItem to a selectable image tile. Glide loads the file at the item's path, and the
 * overlay is shown or hidden from isSelected. A tap flips the overlay, and when a listener is
 * given, it writes the new flag into the item and reports it.
 */
package app.media.ui

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding2.SelectableImageItemBinding
import app.item.PathItem
import app.common.hide
import app.common.show
import com.bumptech.glide.Glide

/**
 * Shows one image tile; the selection overlay mirrors PathItem.isSelected, which the click handler
 * may flip in place.
 */
class ImageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = SelectableImageItemBinding.bind(itemView)

    fun bind(
        image: PathItem,
        onClickListener: ((PathItem) -> Unit)?
    ){
        with(itemView) {
            binding.ivImage.loadImage(
                image.path!!.toUri()
            )
            if (image.isSelected)
                binding.layoutSelected.show()
            else
                binding.layoutSelected.hide()

            // The overlay flips on every tap, but isSelected is written and the callback invoked
            // only when a listener was supplied.
            setOnClickListener { v ->
                val selected = !image.isSelected
                if (selected)
                    binding.layoutSelected.show()
                else
                    binding.layoutSelected.hide()
                if (onClickListener != null) {
                    image.isSelected = selected
                    onClickListener.invoke(image)
                }
            }
        }
    }

    /**
     * Glide ties the request to the view's own context and loads the image asynchronously.
     */
    private fun ImageView.loadImage(uri: Uri) {
        Glide.with(context)
            .load(uri)
            .into(this)
    }
}
