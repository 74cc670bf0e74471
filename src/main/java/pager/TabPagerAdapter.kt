/*
 * setTabs replaces the tab list and tells the pager to refresh. For each page the pager asks for,
 * the tab's layout is inflated without attaching, bound by the tab and added to the container, and
 * the view itself is returned as the page key, which destroyItem removes and isViewFromObject
 * matches by identity.
 */
package pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import com.dralevia.page365.service.orders.model.OrderDetailResponse

/**
 * A ViewPager adapter whose pages are plain views: each tab names its layout, which is inflated
 * and handed to the tab to bind when the page is made.
 */
open class TabPagerAdapter<V : View>(private val context: Context) : PagerAdapter() {

    interface Tab<V : View> {
        fun getTabTitle(): String

        @LayoutRes
        fun getLayoutId(): Int

        fun bindView(view: V)

        /** Hands the tab the order its screen has loaded. */
        fun onOrderDetail(detail: OrderDetailResponse)
    }

    private var tabs: List<Tab<V>> = emptyList()

    fun setTabs(tabs: List<Tab<V>>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].getTabTitle()

    @Suppress("UNCHECKED_CAST")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val tab = tabs[position]
        // The cast to V is unchecked, so a layout whose root is not a V fails only where the tab
        // uses the view as a V.
        val view = LayoutInflater.from(context).inflate(tab.getLayoutId(), container, false) as V
        tab.bindView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
