/*
 * FIT_CENTER scales the image to fit while keeping its aspect ratio, and adjustViewBounds lets the
 * view resize to that ratio.
 */
package widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * One page of the image preview: the whole image, fitted into the page.
 */
class PreviewImageView(context: Context) : AppCompatImageView(context) {
    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
    }
}
