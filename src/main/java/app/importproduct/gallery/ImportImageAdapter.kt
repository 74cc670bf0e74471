/*
 * Shows a grid of Item entries and picks a view holder from each item's type. ActionViewHolder
 * receives the upload listener, and ImageItemViewHolder receives a PathItem with the photo
 * listener. Lists arrive through submitList. AsyncDifferConfig diffs them off the main thread
 * using DiffCallback, which matches entries by itemId and compares PathItem entries by type, path
 * and selection.
 */
package app.importproduct.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import app.item.Item
import app.item.PathItem as PhotoItemModel
import app.media.ui.ActionViewHolder
import app.media.ui.ImageItemViewHolder

class ImportImageAdapter : ListAdapter<Item, RecyclerView.ViewHolder>(AsyncDifferConfig.Builder(
    DiffCallback()
).build()) {

    /**
     * Both listeners are read at bind time, so they should be set before a list is submitted. A
     * listener that is still null is passed to the holder as it is.
     */
    private var uploadClickListener: (() -> Unit)? = null
    private var photoClickListener: ((PhotoItemModel) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // This value picks the view holder in onCreateViewHolder, so every Item must report one of
        // the two handled values.
        return getItem(position).type
    }

    fun setOnPhotoClickListener(listener: ((PhotoItemModel) -> Unit)) {
        photoClickListener = listener
    }

    fun setOnUploadClickListener(listener: () -> Unit) {
        uploadClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val photo = getItem(position)
        when (holder) {
            is ActionViewHolder -> {
                holder.bind(uploadClickListener)
            }
            is ImageItemViewHolder -> {
                // Items bound here must be PathItem entries, or the cast throws.
                holder.bind(photo as PhotoItemModel, photoClickListener)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1: upload button, 2: photo item
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_import_image_from_gallery_upload_button_layout, parent, false)
                ActionViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_import_image_from_facebook_photo_item,
                        parent,
                        false
                    )
                ImageItemViewHolder(view)
            }

            else -> throw NullPointerException("View Type $viewType doesn't match with any existing order detail type")
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // An entry matched by itemId to a PathItem must itself be a PathItem, or the cast
            // throws ClassCastException. A change in isSelected alone is enough to make the cell
            // rebind.
            return if (oldItem is PhotoItemModel) {
                newItem as PhotoItemModel
                oldItem.type == newItem.type && oldItem.path == newItem.path && oldItem.isSelected == newItem.isSelected
            } else {
                oldItem.type == newItem.type
            }
        }
    }
}
