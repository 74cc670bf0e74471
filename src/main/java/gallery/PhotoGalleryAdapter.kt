/*
 * Keeps the mutable list of gallery items behind a RecyclerView and pairs each change with the
 * matching notify call so views stay in step. addImages appends local uploads, and setPhotos
 * replaces the whole list with server photos through a DiffUtil pass. removeItem and moveItem
 * change the list in place. removeEnabled is shared state that every bind reads.
 */
package gallery

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.data.ProductPhotoInfo

class PhotoGalleryAdapter(private val delegate: ItemClickListener) :
    RecyclerView.Adapter<PhotoViewHolder>() {
    interface ItemClickListener {
        fun onItemClick(photoId: Long, position: Int)
    }

    private val items = ArrayList<GalleryItem>()
    private var removeEnabled = false

    fun addImages(images: List<Uri>) {
        // The old size is taken before adding and is where the inserted range starts; with 3 items
        // and 2 new images, positions 3 and 4 are notified.
        val lastIndex = itemCount
        this.items.addAll(images.map { GalleryItem.UploadItem(it) })
        notifyItemRangeInserted(lastIndex, images.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns null when the entry at that position is an upload; an out-of-range position throws
     * from the ArrayList.
     */
    fun getPhotoIdAt(position: Int): Long? {
        return (items[position] as? GalleryItem.ServerPhotoItem)?.id
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(items[position], removeEnabled, delegate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(parent)
    }

    fun removeItem(index: Int) {
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun setRemoveEnabled(value: Boolean) {
        removeEnabled = value
        // A full refresh is used because every holder's remove-button visibility depends on this
        // flag.
        notifyDataSetChanged()
    }

    fun setPhotos(photos: List<ProductPhotoInfo>) {
        val newItems = photos.map {
            GalleryItem.ServerPhotoItem(
                id = it.id,
                url = it.originalUrl.orEmpty(),
                position = it.position
            )
        }
        // Any upload items in the current list are dropped, since the new list holds only server
        // photos.
        val diffCallback = PhotoDiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The callback holds this same list, so it is cleared only after calculateDiff has
        // finished reading it.
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        Logger.log("gallery => before(${items.filterIsInstance<GalleryItem.ServerPhotoItem>().joinToString { it.id.toString() }})")
        // Removing first and then inserting means that, for example, moving from 0 to 2 in [a,b,c]
        // gives [b,c,a].
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
        Logger.log("gallery => (${items.filterIsInstance<GalleryItem.ServerPhotoItem>().joinToString { it.id.toString() }})")
        // Moving up shifts every item from toPosition to fromPosition, so all of them are rebound,
        // which also refreshes the cover label that depends on position 0; moving 4 to 1 rebinds 1
        // through 4.
        if (fromPosition > toPosition) {
            for (i in toPosition..fromPosition) {
                notifyItemChanged(i) // оповестить об изменении позиции позиции
            }
        } else {
            notifyItemChanged(fromPosition) // оповестить об изменении позиции
            notifyItemChanged(toPosition) // оповестить об изменении позиции
        }
    }
}
