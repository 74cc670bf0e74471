package extensions

import android.widget.TextView
import app.ui3.getTextString as textOrNull

/** The view's text, or null while it is empty (the coupon edit form's optional fields). */
fun getTextString(view: TextView): String? = view.textOrNull()
