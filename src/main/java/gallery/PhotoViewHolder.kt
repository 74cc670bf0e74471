/*
 * Shows one gallery item in an inflated ProductImageItemBinding. A server photo shows a cover
 * label when it is first and a remove button while removal is enabled. An upload shows a progress
 * indicator, and both kinds load their image through Glide. Tapping remove reports the photo id
 * and its current position to the adapter's listener.
 */
package gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ProductImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PhotoViewHolder(private val binding: ProductImageItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The layout is inflated without attaching to parent, because RecyclerView attaches the item
     * view itself.
     */
    constructor(parent: ViewGroup) : this(
        ProductImageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
    )

    fun bind(item: GalleryItem, removeEnabled: Boolean, delegate: PhotoGalleryAdapter.ItemClickListener) {
        val isServerPhoto = item is GalleryItem.ServerPhotoItem
        // This reads the position at bind time, so a holder shows or hides the label correctly
        // only after it is rebound.
        binding.coverLabel.visibility = if (isServerPhoto && bindingAdapterPosition == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.progress.visibility = if (item is GalleryItem.UploadItem) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.removeButton.visibility = if (removeEnabled && isServerPhoto) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A server photo loads from its url string and an upload from its Uri, and both use
        // DiskCacheStrategy.ALL.
        Glide
            .with(itemView)
            .load(
                when (item) {
                    is GalleryItem.ServerPhotoItem -> item.url
                    is GalleryItem.UploadItem -> item.uri
                }
            )
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.image)

        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows.
        binding.removeButton.setOnClickListener {
            handleClick(item, delegate, this, it)
        }
    }

    private fun handleClick(
        item: GalleryItem,
        delegate: PhotoGalleryAdapter.ItemClickListener,
        holder: PhotoViewHolder,
        view: View
    ) {
        // The position is read when the tap happens, not at bind time, and taps on uploads are
        // ignored.
        when (item) {
            is GalleryItem.ServerPhotoItem -> delegate.onItemClick(item.id, holder.absoluteAdapterPosition)
            else -> {}
        }
    }
}
