/*
 * An empty string hides the view just as null does, and isVisible false means GONE.
 */
package app.ui.text

import android.widget.TextView
import androidx.core.view.isVisible

/** Shows the text, or takes the view out of the layout when there is none. */
fun TextView.bindText(value: CharSequence?) {
    text = value
    isVisible = !value.isNullOrEmpty()
}
