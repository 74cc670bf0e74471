/*
 * Supplies the broadcast navigation graph resource id to the base navigation dialog fragment.
 */
package broadcast

import app.page.BaseNavDialogFragment
import com.dralevia.page365.R

class BroadcastNavigation : BaseNavDialogFragment() {
    override fun getNavGraphId() = R.navigation.navigation_broadcast
}
