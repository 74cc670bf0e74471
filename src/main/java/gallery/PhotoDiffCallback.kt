/*
 * Tells DiffUtil how an old and a new gallery list relate, comparing entries of the same subtype
 * field by field.
 */
package gallery

import androidx.recyclerview.widget.DiffUtil

class PhotoDiffCallback(
    private val oldItems: List<GalleryItem>,
    private val newItems: List<GalleryItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Fields are compared only when both entries share a subtype, so an upload and a server photo
     * never match.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return when {
            old is GalleryItem.ServerPhotoItem && new is GalleryItem.ServerPhotoItem ->
                old.id == new.id && old.position == new.position && old.url == new.url
            
            old is GalleryItem.UploadItem && new is GalleryItem.UploadItem ->
                old.uri == new.uri
            
            else -> false
        }
    }

    /**
     * GalleryItem subclasses are not data classes, so == is reference identity here and only the
     * very same instance counts as the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
