/*
 * Draws a laid-out view into an ARGB_8888 bitmap on the calling thread, then on one background
 * thread inserts a PNG entry in the external images collection and writes the bitmap into it,
 * posting the outcome back through a main-looper handler.
 */
package image

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import java.util.concurrent.Executors

/**
 * Saves what a view shows as a PNG in the device's Pictures collection. The view is drawn on the
 * calling (main) thread, the file is written in the background, and the callback runs on the main
 * thread again.
 */
object ImageSaver {
    /**
     * One worker thread, so saves run one at a time in call order.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun save(view: View, onSaved: () -> Unit, onFailed: () -> Unit) {
        // An unmeasured view has a zero size, and Bitmap.createBitmap rejects that, so the failure
        // is reported at once on the caller's thread.
        if (view.width <= 0 || view.height <= 0) {
            onFailed()
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val resolver = view.context.applicationContext.contentResolver
        io.execute {
            // Any exception from the insert, the stream or the compress becomes plain false.
            val saved = runCatching {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "review_${System.currentTimeMillis()}.png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                }
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: error("no image uri")
                (resolver.openOutputStream(uri) ?: error("no output stream")).use {
                    check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) { "compress failed" }
                }
            }.isSuccess
            main.post { if (saved) onSaved() else onFailed() }
        }
    }
}
