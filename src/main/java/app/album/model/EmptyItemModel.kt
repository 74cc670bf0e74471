/*
 * Import list entry with no data, passing 5 to ImportItem.
 */
package app.album.model

import app.mellavo.ImportItem

class EmptyItemModel : ImportItem(5)
