/*
 * Declares how callers inspect and close a drawer, and reach its androidx Openable host.
 */
package app.home

import android.view.Gravity
import androidx.customview.widget.Openable as DrawerHost

interface DrawerController {
    fun getDrawerHost(): DrawerHost
    fun isDrawerVisible(): Boolean
    fun isDrawerOpen(gravity: Int): Boolean
    /**
     * Omitting the flag targets the Gravity.START edge.
     */
    fun closeDrawer(gravityFlag: Int = Gravity.START)
}
