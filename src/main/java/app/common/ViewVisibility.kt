/*
 * Null-tolerant visibility shortcuts; hide uses GONE rather than INVISIBLE, so a hidden view frees
 * its layout space.
 */
package app.common

import android.view.View

/** Makes the view visible; a null view is left alone. */
fun View?.show() {
    this?.visibility = View.VISIBLE
}

/** Takes the view out of the layout; a null view is left alone. */
fun View?.hide() {
    this?.visibility = View.GONE
}
