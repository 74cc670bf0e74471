package app.file

import android.content.Context
import android.net.Uri
import app.ui.UriUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileGenerator(private val context: Context) {

    /**
     * Resolves the path on the IO dispatcher and returns null when the uri has no path.
     */
    suspend fun fromUri(uri: Uri): File? = withContext(Dispatchers.IO) {
        UriUtils.getPath(context, uri)?.let {
            return@withContext File(it)
        }

        return@withContext null
    }
}
