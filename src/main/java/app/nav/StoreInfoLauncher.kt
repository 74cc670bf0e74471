/*
 * Opens the store information preference screen by handing a new fragment instance to the given
 * activity.
 */
package app.nav

import app.dialog.BaseActivity
import com.dralevia.page365.flow.settings.information.store.StoreInformationPreferenceFragment

object StoreInfoLauncher {
    fun showStoreInfo(activity: BaseActivity) {
        activity.showFragment(StoreInformationPreferenceFragment.newInstance())
    }
}
