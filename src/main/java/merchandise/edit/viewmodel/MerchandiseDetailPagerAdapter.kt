/*
 * Supplies the two pages of the merchandise edit pager: the info form at position 0 and the photo
 * gallery at position 1.
 */
package merchandise.edit.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class MerchandiseDetailPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MerchandiseInfoEditFragment()
            1 -> MerchandiseGalleryEditFragment()
            else -> throw IllegalArgumentException("invalid $position position.")
        }
    }

    /**
     * Must match the branches in createFragment; asking for position 2 or higher throws.
     */
    override fun getItemCount(): Int = 2
}
