/*
 * Binds an album row with up to four thumbnails, a title and a selection overlay. bind resets and
 * loads the images, and its click listener passes control to onItemClicked, which updates the
 * overlay and the model.
 */
package ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.album.model.AlbumItemModel
import app.binding2.ProductImageGridBinding
import app.common.hide
import app.common.show
import app.ui.ensureHttps as url
import com.bumptech.glide.Glide

class MediaItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ProductImageGridBinding.bind(itemView)

    fun bind(item: AlbumItemModel, onClick: ((AlbumItemModel) -> Unit)?) = with(itemView) {
        // Clearing all four slots first keeps a recycled row from showing old thumbnails in slots
        // that this item has no URL for.
        binding.item1Image.setImageResource(0)
        binding.item2Image.setImageResource(0)
        binding.item3Image.setImageResource(0)
        binding.item4Image.setImageResource(0)

        // Indexes past 3 fall back to the first slot, so a fifth URL overwrites the first
        // thumbnail.
        item.urlList.forEachIndexed { i, url ->

            when (i) {
                0 -> binding.item1Image
                1 -> binding.item2Image
                2 -> binding.item3Image
                3 -> binding.item4Image
                else -> binding.item1Image
            }.loadImage(url.url())

        }
        binding.titleText.text = item.title
        if (item.isSelected)
            binding.selectedLayout.show()
        else
            binding.selectedLayout.hide()

        setOnClickListener {
            onItemClicked(item, this@MediaItemViewHolder, onClick, it)
        }

    }

    private fun onItemClicked(item: AlbumItemModel, viewHolder: MediaItemViewHolder, onClick: ((AlbumItemModel) -> Unit)?, it: View?) {
        // The overlay follows the flipped value even without a callback, but item.isSelected flips
        // only when onClick is non-null.
        val isSelect = !item.isSelected
        if (isSelect)
            viewHolder.binding.selectedLayout.show()
        else
            viewHolder.binding.selectedLayout.hide()
        onClick?.let {
            item.isSelected = !item.isSelected
            onClick(item)
        }

    }


    private fun ImageView.loadImage(url: String?) {
        Glide.with(context).load(url).into(this)
    }


}
