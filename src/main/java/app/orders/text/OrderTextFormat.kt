/*
 * Builds styled slip-status text for an order response. Both builders begin with the same bold
 * black prefix; buildStatusText then appends verifySlipText coloured by getStatusColor, while
 * buildSlipInfo appends a fixed uncoloured message. getStatusColor maps verifySlipSuccess true,
 * false and null to three colour resources.
 */
package app.orders.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse

private fun SpannableStringBuilder.appendStatusPrefix(context: Context): SpannableStringBuilder {
    val color = ContextCompat.getColor(context, android.R.color.black)
    val foregroundColorSpan = ForegroundColorSpan(color)
    val start = length
    val styleSpan = StyleSpan(Typeface.BOLD)
    // start and first capture the same offset, so the bold and colour spans cover exactly the
    // appended prefix; for a prefix appended at offset 0, both span 0 to its length.
    val first = length
    append("สถานะสลิป ")
    setSpan(styleSpan, first, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    setSpan(foregroundColorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun OrderDetailResponse.buildStatusText(context: Context): CharSequence = buildSpannedString {
    appendStatusPrefix(context)
    val color = getStatusColor(context)
    val foregroundColorSpan = ForegroundColorSpan(color)
    val start = length
    // A null verifySlipText appends nothing, leaving the colour span on an empty range.
    append(verifySlipText ?: "")
    setSpan(foregroundColorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun OrderDetailResponse.buildSlipInfo(context: Context): SpannedString = buildSpannedString {
    appendStatusPrefix(context)
    // No span is set here, so this message keeps the default text colour.
    append("สามารถเปิดใช้ ระบบตรวจสอบสลิปอัตโนมัติ เพื่อความสะดวกและอุ่นใจในการยืนยันยอดชำระเงิน")
}

fun OrderDetailResponse.getStatusColor(context: Context): Int = ContextCompat.getColor(
    context,
    when (verifySlipSuccess) {
        true -> R.color.color_primary
        false -> R.color.colorLineAtStatusError
        // A null flag falls back to default_text_color.
        null -> R.color.default_text_color
    }
)
