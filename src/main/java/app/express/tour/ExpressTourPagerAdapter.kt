/*
 * Each page is a fresh ImageView, added on instantiate and removed on destroy. The view itself is
 * the page's key object.
 */
package app.express.tour

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * The tour's banners, one image per page.
 */
class ExpressTourPagerAdapter(
    private val context: Context?,
    private val banners: List<Drawable?>,
) : PagerAdapter() {

    override fun getCount(): Int = banners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null context falls back to the container's context.
        val image = ImageView(context ?: container.context).apply {
            // This keeps the image's aspect ratio when its bounds are fitted. A null banner leaves
            // the page blank.
            adjustViewBounds = true
            setImageDrawable(banners[position])
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
