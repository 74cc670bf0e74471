/*
 * Selectable photo entry tied to an album by albumId, passing 4 upward.
 */
package app.album.model

import app.mellavo.SelectableImportItem

data class PhotoItemModel(
    val id: Long,
    val albumId: Long,
    val url: String,
    val title: String
) : SelectableImportItem(4)
