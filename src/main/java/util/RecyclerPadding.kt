/*
 * Passes the current left, top and right padding back to setPadding with the new bottom.
 */
package util

import android.view.View

/** Sets a view's bottom padding, keeping the other three. */
object RecyclerPadding {
    @JvmStatic
    fun setBottomPadding(view: View, bottom: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }
}
