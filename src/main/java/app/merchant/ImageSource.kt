/*
 * An image is absent, a local Uri, or a nullable URL.
 */
package app.merchant

import android.net.Uri

sealed class ImageSource {
    object EmptyImage : ImageSource()

    class UriImage(val uri: Uri) : ImageSource()

    class UrlImage(val imageUrl: String? = null) : ImageSource()
}
