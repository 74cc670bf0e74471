package app.imagepicker

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esafirm.imagepicker.model.Image

/**
 * Folder and gallery items get different placeholder and error values, chosen per imageType on
 * each load.
 */
class GlideImageLoader : ImageLoader {
    override fun load(image: Image, imageView: ImageView, imageType: ImageType) {
        Glide.with(imageView.context)
            .load(image.c())
            .apply(
                RequestOptions
                    .y0(if (imageType == ImageType.FOLDER) h7.b_2.a else h7.b_2.e)
                    .j(if (imageType == ImageType.FOLDER) h7.b_2.a else h7.b_2.e)
            )
            .Q0(t6.c_2.i())
            .into(imageView)
    }
}
