/*
 * Turns an image file on disk into Base64 text, either as its raw bytes or re-encoded as JPEG
 * inside a data URI. Both methods return null instead of throwing when the path is blank or any
 * step fails.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

object ImageBase64Encoder {
    
    /**
     * Encodes an image file to base64 string.
     * Returns null if encoding fails.
     */
    fun encodeImageFile(imagePath: String?): String? {
        if (imagePath.isNullOrBlank()) return null
        
        return try {
            val file = File(imagePath)
            if (!file.exists()) return null
            
            file.inputStream().buffered().use { inputStream ->
                val bytes = inputStream.readBytes()
                // DEFAULT inserts line breaks into the output, unlike the NO_WRAP flag used for
                // the data URI.
                Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        } catch (e: Throwable) {
            null
        }
    }
    
    /**
     * Encodes an image from bitmap path to base64 string with data URI prefix.
     */
    fun encodeImageToDataUri(imagePath: String): String? {
        if (imagePath.isEmpty()) return null
        
        return try {
            val file = File(imagePath)
            // decodeFile yields null for an unreadable image, so the compress call throws and the
            // catch returns null.
            val bitmap = BitmapFactory.decodeFile(file.path)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val imageBytes = stream.toByteArray()
            val base64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
            
            val fileName = file.name.takeIf { it.contains(".") }
            // Text after the last dot becomes the MIME subtype: photo.png gives data:image/png,
            // and a name with no dot gives jpeg.
            val extension = fileName?.let {
                it.substring(it.lastIndexOf(".") + 1)
            } ?: "jpeg"
            
            "data:image/$extension;base64,$base64"
            
        } catch (e: Throwable) {
            null
        }
    }
}
