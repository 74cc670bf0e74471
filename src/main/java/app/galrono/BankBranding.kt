/*
 * Produces a bank's icon as a Drawable from a string slug by looking up resources by name at
 * runtime. A missing color leaves the icon untinted, and a missing icon falls back to a gray block
 * drawable. For example, the slug "abc" looks up the color "bank_color_abc" and the drawable
 * "slug_bank_abc" in the app package. Only getBankDrawable is public; it calls the two private
 * resolvers and combines their results.
 */
package app.galrono

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.dralevia.page365.R

object BankBranding {

    @ColorInt
    private fun resolveColor(context: Context, slug: String?): Int? {
        if (slug == null) return null
        // getIdentifier returns 0 when no resource matches, so takeIf turns "not found" into null
        // instead of an invalid id.
        val colorId = context.resources.getIdentifier(
            "bank_color_$slug",
            "color",
            context.packageName,
        ).takeIf { it > 0 }
        return colorId?.let { ContextCompat.getColor(context, it) }
    }

    private fun resolveIcon(context: Context, slug: String?, @DrawableRes fallbackIconRes: Int): Drawable? {
        // Both null and empty slugs skip the name lookup and load the fallback directly. An
        // unmatched slug also falls back, through the elvis below.
        return if (slug != null && slug.isNotEmpty()) {
            val drawableId = context.resources.getIdentifier(
                "slug_bank_$slug",
                "drawable",
                context.packageName,
            ).takeIf { it > 0 } ?: fallbackIconRes
            ContextCompat.getDrawable(context, drawableId)
        } else {
            ContextCompat.getDrawable(context, fallbackIconRes)
        }
    }

    @JvmStatic
    fun getBankDrawable(context: Context, slug: String?): Drawable? {
        val color = resolveColor(context, slug)
        // Returns null only if even the fallback drawable cannot be loaded.
        val drawable = resolveIcon(context, slug, R.drawable.ic_block_gray_96dp) ?: return null
        // The tint is applied to whichever icon was loaded, including the fallback, whenever a
        // color resource exists for the slug.
        if (color != null) {
            DrawableCompat.setTint(drawable, color)
        }
        return drawable
    }
}
