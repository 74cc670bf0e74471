/*
 * Tries three sources in order: a file URI's own path, then the media store's DATA column when
 * that file is readable, and last a copy of the stream in cacheDir/picked.
 */
package utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.IOException

/**
 * A readable file path for a picked image: the media store's file when the app can read it,
 * otherwise a copy of the content in the cache directory; empty when the content can't be read.
 */
fun resolve(context: Context, uri: Uri): String {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path.orEmpty()
    val resolver = context.contentResolver
    resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0)?.takeIf { File(it).canRead() }?.let { return it }
    }
    // The copy is named from the URI's last segment with slashes made underscores, plus .jpg, e.g.
    // segment 17 gives 17.jpg; an earlier copy of the same name is overwritten.
    val copy = File(File(context.cacheDir, "picked").apply { mkdirs() }, "${uri.lastPathSegment?.replace('/', '_') ?: "image"}.jpg")
    return try {
        // A null stream returns empty without copying, and an IOException while copying also
        // returns empty.
        resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return ""
        copy.path
    } catch (e: IOException) {
        ""
    }
}
