/*
 * Each call makes a new, uniquely named temp file, and nothing here deletes it.
 */
package app.files

import android.graphics.Bitmap
import java.io.File

object BitmapFiles {

    /**
     * Writes the bitmap as a JPEG into a new file in the temporary directory (the app's cache
     * directory on a device) and returns that file.
     */
    @JvmStatic
    fun saveToTempFile(bitmap: Bitmap): File {
        val file = File.createTempFile("image", ".jpg")
        // The JPEG quality is 90 out of 100. The stream is closed even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
