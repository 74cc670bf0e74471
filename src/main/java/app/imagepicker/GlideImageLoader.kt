/*
 * Loads a picker image's uri into an ImageView with Glide, using a cross-fade. FOLDER items get
 * the folder placeholder and every other type gets the image placeholder, both while loading and
 * on failure.
 */
package app.imagepicker

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.R
import com.esafirm.imagepicker.model.Image

class GlideImageLoader : ImageLoader {
    override fun load(image: Image, imageView: ImageView, imageType: ImageType) {
        Glide.with(imageView.context)
            .load(image.uri)
            .apply(
                RequestOptions
                    .placeholderOf(if (imageType == ImageType.FOLDER) R.drawable.image_picker_folder_placeholder else R.drawable.image_picker_image_placeholder)
                    .error(if (imageType == ImageType.FOLDER) R.drawable.image_picker_folder_placeholder else R.drawable.image_picker_image_placeholder)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }
}
