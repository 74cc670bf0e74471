/*
 * Fragment pager for the order detail tabs: setFragments copies the given pages in and refreshes
 * the pager, and page titles come from pages that implement OrderTabView.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.orderdetail.OrderDetailContract

/**
 * The pages of the order detail screen (draft, payment, shipping), each titled by its tab.
 */
class OrderDetailPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    /** Replaces the pages; the same list may be handed in again after it grew. */
    fun setFragments(pages: List<Fragment>) {
        // ArrayList equality compares elements, so a list with the same fragments in the same
        // order skips the copy and notifyDataSetChanged. Because the pages are copied, later
        // changes to the caller's list show only after another setFragments call.
        if (pages == fragments) return
        fragments.clear()
        fragments.addAll(pages)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Pages that don't implement OrderTabView get no title.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        (fragments[position] as? OrderDetailContract.OrderTabView)?.tabTitle
}
