/*
 * Album entry for the import list that can be selected, holding parallel lists of photo ids and
 * URLs from one channel. getItems joins them into SocialImportPhoto objects by index.
 */
package app.album.model

import app.mellavo.SelectableImportItem
import app.social.photoimport.SocialImportPhotoInfo as SocialImportPhoto

data class AlbumItemModel(
    val albumId: Long,
    val urlList: List<String>,
    val photoList: List<Long>,
    val title: String,
    val channel: SocialImportPhoto.Channel
) : SelectableImportItem(2) {

    /**
     * Builds one item per photo id, so the result's length always equals photoList.size. For
     * example, photoList [10, 11, 12] with urlList [a, b] gives a third item with an empty URL,
     * and any URLs beyond photoList.size are dropped.
     */
    fun getItems(): List<SocialImportPhoto> {
        return if (photoList.size == urlList.size) {
            photoList.indices.map { SocialImportPhoto(channel, photoList[it], urlList[it]) }
        } else {
            photoList.indices.map { SocialImportPhoto(channel, photoList[it], urlList.getOrNull(it) ?: "") }
        }
    }
}
