/*
 * Serves prebuilt fragments from a fixed list by position, resuming only the one on screen.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The upgrade sheet's plan pages, one fragment a plan in the order given; the pages are kept as
 * they are handed in, so each keeps the listener its sheet gave it.
 */
class PlanPagerAdapter(
    fragmentManager: FragmentManager,
    private val pages: List<Fragment>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    /**
     * Hands out the given instance; the pager asks only when it holds no fragment for that
     * position yet.
     */
    override fun getItem(position: Int): Fragment = pages[position]
}
