/*
 * Import list entry built from a title string, passing 3 to ImportItem.
 */
package app.album.model

import app.mellavo.ImportItem

class PhotoTitleModel(private val title: String) : ImportItem(3)
