/*
 * Reports whether a file path names content that android.graphics.Movie can decode. A null or
 * blank path gives false. Otherwise the whole file is read into memory, and an IOException while
 * opening or reading is printed and also gives false.
 */
package app.ui

import android.graphics.Movie
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object MovieFileChecker {
    fun isValidMovie(filePath: String?): Boolean {
        if (filePath.isNullOrBlank()) return false
        return try {
            val inputStream = FileInputStream(File(filePath))
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
            inputStream.close()
            Movie.decodeByteArray(
                outputStream.toByteArray(),
                0,
                outputStream.toByteArray().size,
            ) != null
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
