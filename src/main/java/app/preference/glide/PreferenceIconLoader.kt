package app.preference.glide

import a7.j_2
import android.graphics.drawable.Drawable
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.dralevia.page365.R
import i6.a_2
import k6.q_2

fun loadPreferenceIcon(preference: Preference, imageUrl: String?) {
    applyPreferenceIcon(preference, imageUrl)
}

private fun applyPreferenceIcon(preference: Preference, imageUrl: String?) {
    // The same person drawable serves as placeholder and error image, so a failed load looks like
    // an empty avatar.
    Glide.with(preference.context)
        .load(imageUrl)
        .Y(R.drawable.ic_person_gray_80dp)
        .j(R.drawable.ic_person_gray_80dp)
        .e()
        .h(k6.j_2.a)
        .E0(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: q_2?,
                model: Any?,
                target: j_2<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide handle the failure, so the error drawable is still
                // applied.
                return false
            }

            // The loaded image is set as the preference icon; returning true marks it as handled
            override fun onResourceReady(
                resource: Drawable,
                model: Any?,
                target: j_2<Drawable>?,
                dataSource: a_2?,
                isFirstResource: Boolean
            ): Boolean {
                preference.icon = resource
                // Returning true stops Glide from delivering the resource to its own target, so
                // the preference icon is the only place the image appears.
                return true
            }
        })
        .M0()
}
