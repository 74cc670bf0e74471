package app.ui3

import android.widget.TextView
import app.ui.TextViewUtils

/** The view's text as a string, as TextViewUtils reads it. */
fun TextView.getTextString(): String = TextViewUtils.getTextString(this)
