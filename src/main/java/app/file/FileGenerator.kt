/*
 * Resolves a Uri to a path on the IO dispatcher and wraps it in a File, returning null when the
 * resolved path is empty.
 */
package app.file

import android.content.Context
import android.net.Uri
import utils.resolve
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileGenerator(private val context: Context) {

    suspend fun fromUri(uri: Uri): File? = withContext(Dispatchers.IO) {
        resolve(context, uri).ifEmpty { null }?.let {
            return@withContext File(it)
        }

        return@withContext null
    }
}
