/*
 * Returns a path that an upload can open directly, copying content that can only be streamed into
 * the cache directory.
 */
package app.data

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Turns a picked image's uri into a file path for an upload: a file uri is used as it is, a
 * content uri is copied into the cache first. Null when the uri can't be read.
 */
class ReportService(private val context: Context) {
    fun getFilePath(uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        // If opening fails or returns null, there is nothing to copy and the method returns null.
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return null
        // Only the text after the last '/' is kept; a last segment of "photo:42" gives
        // upload_photo:42 in the cache. Two uris with the same last segment share one file.
        val file = File(context.cacheDir, "upload_" + (uri.lastPathSegment ?: "image").substringAfterLast('/'))
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.path
    }
}
