/*
 * Mutable holder that keeps album entries and photo entries in separate lists.
 */
package app.album.model

class AlbumContent(
    var albumItemList: MutableList<AlbumItemModel> = ArrayList(),
    var photoItemList: MutableList<PhotoItemModel> = ArrayList()
)
