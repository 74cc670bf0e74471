/*
 * Makes part of a TextView's text clickable and shows short snackbars.
 */
@file:JvmName("TextSpanKt")

package app.ui3

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

fun TextView.linkHighlightText(highlightText: String, onClick: () -> Unit) {
    val text = this.text
    // Only the first occurrence is linked; with "Read terms here" and "terms" the span covers 5 to
    // 10.
    val startIndex = text.indexOf(highlightText)
    // Text that does not contain the phrase is left as it is, with no span or movement method.
    if (startIndex == -1) {
        return
    }

    val ssb = SpannableString(text)
    ssb.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick()
        }
    },
        startIndex,
        startIndex + highlightText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = ssb
    // Without LinkMovementMethod, taps would not reach the ClickableSpan.
    this.movementMethod = LinkMovementMethod.getInstance()
}

fun android.view.View.showSnackbar(messageRes: Int, duration: Int = Snackbar.LENGTH_SHORT) {
    // messageRes is a string resource id shown for the given duration, short by default.
    Snackbar.make(this, messageRes, duration).show()
}
