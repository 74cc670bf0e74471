/*
 * Contract for drawing an Image into an ImageView, with imageType telling the loader what kind of
 * item it is.
 */
package app.imagepicker

import android.widget.ImageView
import com.esafirm.imagepicker.model.Image

interface ImageLoader {
    fun load(image: Image, imageView: ImageView, imageType: ImageType)
}
