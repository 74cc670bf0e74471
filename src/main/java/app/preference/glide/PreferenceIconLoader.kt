/*
 * Loads an image from a URL and sets it as a Preference's icon through Glide, with a circle crop
 * and full disk caching. The request is started with submit() rather than into a view, so the icon
 * changes only inside the listener's success callback.
 */
package app.preference.glide

import android.graphics.drawable.Drawable
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.dralevia.page365.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

/**
 * Public entry point; it passes both arguments straight to the private loader.
 */
fun loadPreferenceIcon(preference: Preference, imageUrl: String?) {
    applyPreferenceIcon(preference, imageUrl)
}

private fun applyPreferenceIcon(preference: Preference, imageUrl: String?) {
    // The request is bound to the preference's context, and a null imageUrl is passed through to
    // Glide as is.
    Glide.with(preference.context)
        .load(imageUrl)
        .placeholder(R.drawable.ic_person_gray_80dp)
        .error(R.drawable.ic_person_gray_80dp)
        .circleCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .listener(object : RequestListener<Drawable> {
            // Returning false lets Glide's normal failure handling run; this code leaves the
            // preference icon as it was.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            // The loaded image is set as the preference icon; returning true marks it as handled
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                preference.icon = resource
                return true
            }
        })
        .submit()
}
