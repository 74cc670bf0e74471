/*
 * Both functions only set isEnabled on this view, and its children keep their own state.
 */
package app.views

import android.view.View

/** Lets the user use the view again. */
fun View.enable() {
    isEnabled = true
}

/** Greys the view out of use. */
fun View.disable() {
    isEnabled = false
}
