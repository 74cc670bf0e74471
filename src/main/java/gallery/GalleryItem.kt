/*
 * A gallery entry is either a local upload given by Uri or a server photo with an id, url and
 * position.
 */
package gallery

import android.net.Uri

sealed class GalleryItem {
    class UploadItem(val uri: Uri) : GalleryItem()
    class ServerPhotoItem(
        val id: Long,
        val url: String,
        val position: Int
    ) : GalleryItem()
}
