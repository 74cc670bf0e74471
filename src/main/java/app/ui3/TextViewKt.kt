package app.ui3

import android.widget.TextView
import app.ui.TextViewUtils

/**
 * The view's text as a string, as TextViewUtils reads it, or null while it is empty: the forms check a
 * missing field with null (ShipmentOptionEditFragment, the coupon form's optional minimum).
 */
fun TextView.getTextString(): String? = TextViewUtils.getTextString(this).takeIf { it.isNotEmpty() }
