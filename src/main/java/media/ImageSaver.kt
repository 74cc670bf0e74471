/*
 * save wraps a bitmap, setCallback attaches the listener, and start launches a new thread that
 * inserts a JPEG entry in the external images collection, writes the bitmap at quality 95 and
 * posts the result to the main thread. The callback is read only when that result is posted, so it
 * must be set before then, and with none set the result is dropped.
 */
package media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import java.io.IOException

/**
 * Saves a picture into the device's gallery (the media store) as a JPEG, off the main thread, and
 * tells the callback on the main thread: the saved image's address, or why it failed.
 */
class ImageSaver private constructor(private val bitmap: Bitmap, context: Context) {
    interface Callback {
        fun onSuccess(path: String)

        fun onFailure(error: String)
    }

    private val context = context.applicationContext
    private var callback: Callback? = null

    fun setCallback(callback: Callback): ImageSaver = apply { this.callback = callback }

    fun start() {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val saved = runCatching { write() }
            main.post {
                // A failure reports the exception's message, or its toString when it has none.
                saved.fold({ callback?.onSuccess(it) }, { callback?.onFailure(it.message ?: it.toString()) })
            }
        }.start()
    }

    private fun write(): String {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "image_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("The gallery did not take the image")
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // written is null when no stream opened and false when compress failed; both become a
        // failure.
        if (written != true) throw IOException("The image could not be written")
        return uri.toString()
    }

    companion object {
        @JvmStatic
        fun save(bitmap: Bitmap, context: Context): ImageSaver = ImageSaver(bitmap, context)
    }
}
