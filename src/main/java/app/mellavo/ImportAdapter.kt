/*
 * Renders ImportItem rows in five layouts chosen by each item's type number, and diffs submitted
 * lists with ImportItemDiffCallback. onCreateViewHolder maps the number to a holder, and
 * onBindViewHolder casts the item to the model that holder expects and hands it over. Album and
 * photo rows also get the matching click listener the adapter keeps.
 */
package app.mellavo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.album.model.AlbumItemModel
import app.album.model.AlbumTitleModel
import app.album.model.PhotoItemModel
import app.album.model.PhotoTitleModel
import app.dialog.ProgressBarViewHolder
import com.dralevia.page365.R
import ui.viewholder.EmptyStateViewHolder
import ui.viewholder.MediaItemViewHolder
import ui.viewholder.PlaceholderViewHolder
import ui.viewholder.SingleImageViewHolder

class ImportAdapter :
    ListAdapter<ImportItem, RecyclerView.ViewHolder>(ImportItemDiffCallback()) {

    /**
     * Passed to photo rows when bound; the holder gets the value current at that moment, so
     * setting it later reaches only rows bound afterwards.
     */
    private var photoClickListener: ((PhotoItemModel) -> Unit)? = null

    private var albumClickListener: ((AlbumItemModel) -> Unit)? = null

    /**
     * The item's own type field is the view type, so it must be one of 1 to 5 or
     * onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    fun setAlbumClickListener(albumClickListener: ((AlbumItemModel) -> Unit)?) {
        this.albumClickListener = albumClickListener
    }

    fun setPhotoClickListener(photoClickListener: ((PhotoItemModel) -> Unit)?) {
        this.photoClickListener = photoClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each cast assumes the item's class matches its type number; an item of another class
        // with that type makes the cast throw ClassCastException.
        when(holder) {
            is PlaceholderViewHolder -> holder.bind(item as AlbumTitleModel)
            is MediaItemViewHolder -> holder.bind(
                item as AlbumItemModel,
                albumClickListener
            )
            is EmptyStateViewHolder -> {
                // The cast only checks the item's class; the holder binds nothing from it.
                item as PhotoTitleModel
                holder.bind()
            }
            is SingleImageViewHolder -> holder.bind(
                item as PhotoItemModel,
                photoClickListener
            )
            is ProgressBarViewHolder -> holder
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Example: type 4 inflates the photo item layout into a SingleImageViewHolder, which
            // onBindViewHolder then gives a PhotoItemModel and photoClickListener.
            1 -> {
                // Inflating with attachToRoot false lets the RecyclerView attach the view itself
                // while the view still uses the parent's layout params.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_import_image_from_facebook_album_title, parent, false)
                return PlaceholderViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_import_image_from_facebook_album_item, parent, false)
                return MediaItemViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_import_image_from_facebook_photo_title, parent, false)
                return EmptyStateViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_import_image_from_facebook_photo_item, parent, false)
                return SingleImageViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_progress_bar, parent, false)
                return ProgressBarViewHolder(view)
            }
            else -> throw NullPointerException("View Type $viewType doesn't match with any existing order detail type")
        }
    }

    class ImportItemDiffCallback : DiffUtil.ItemCallback<ImportItem>() {
        // Same content: equal type and, for album and photo items, equal id and selection state.
        override fun areContentsTheSame(oldItem: ImportItem, newItem: ImportItem): Boolean {
            // DiffUtil calls this only after areItemsTheSame returned true, so the cast of newItem
            // assumes an equal itemId means the same class.
            return when (oldItem) {
                is AlbumItemModel -> {
                    newItem as AlbumItemModel
                    oldItem.type == newItem.type &&
                            oldItem.albumId == newItem.albumId &&
                            oldItem.isSelected == newItem.isSelected
                }
                is PhotoItemModel -> {
                    newItem as PhotoItemModel
                    oldItem.type == newItem.type &&
                            oldItem.albumId == newItem.albumId &&
                            oldItem.isSelected == newItem.isSelected
                }
                else -> {
                    oldItem.type == newItem.type
                }
            }
        }

        // Same item: equal itemId.
        override fun areItemsTheSame(oldItem: ImportItem, newItem: ImportItem): Boolean {
            // Items built with the default random UUID never match a rebuilt copy, so DiffUtil
            // treats such a row as removed and inserted.
            return oldItem.itemId == newItem.itemId
        }
    }
}
