/*
 * Import list entry built from a title string, passing 1 to ImportItem.
 */
package app.album.model

import app.mellavo.ImportItem

class AlbumTitleModel(private val title: String) : ImportItem(1)
