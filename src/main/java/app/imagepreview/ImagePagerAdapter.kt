/*
 * Supplies a ViewPager with one PreviewImageView per URL, built when the pager requests a position
 * and removed when it discards that page. Glide loads each URL fitted to center, showing the gray
 * broken-image drawable while loading and on failure.
 */
package app.imagepreview

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import widget.PreviewImageView

class ImagePagerAdapter(private val images: List<String>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val imageView = PreviewImageView(container.context)
        Glide.with(imageView)
            .load(images[position])
            .fitCenter()
            .placeholder(R.drawable.ic_broken_image_gray888_24dp)
            .error(R.drawable.ic_broken_image_gray888_24dp)
            .into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the view itself as the page key, so an equality check is enough
     * here.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
