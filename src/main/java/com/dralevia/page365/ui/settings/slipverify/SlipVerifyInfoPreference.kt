/*
 * Renders an info row that cannot be selected and adds styling to its text when it is bound: a
 * disclaimer phrase is made bold and black, and a remark becomes a tappable link to a help
 * article. onBindViewHolder reads the text the layout already holds, wraps it in a SpannableString
 * with the spans, and then passes it to linkHighlightText.
 */
package com.dralevia.page365.ui.settings.slipverify

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.dralevia.page365.R
import app.ui3.linkHighlightText
import app.ui.UrlOpener

class SlipVerifyInfoPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    init {
        layoutResource = R.layout.preference_slip_verify_info
        isSelectable = false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val textView = holder.itemView.findViewById<TextView>(R.id.textView1)
        val text = textView.text
        // LinkMovementMethod is set so that clickable spans in this text respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // takeIf { it > 0 } treats a missing phrase (-1) and a phrase at the very start (0) the
        // same way, so styling is skipped in both cases.
        val index = text.indexOf("Page365 ไม่รับผิดชอบความเสียหาย").takeIf { it > 0 }
        if (index != null) {
            // Emphasize the 31-character disclaimer phrase in bold black
            val spannableStringBuilder = SpannableString(text)
            val color = Color.BLACK
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(color),
                index,
                index + 31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both spans cover the same range, so colour and weight apply to the same characters,
            // and EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + 31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The styled copy replaces the view's text only when the phrase was found; otherwise
            // the layout text is kept as is.
            textView.text = spannableStringBuilder
        }
        // The remark text is read from the item view's context at bind time, and the click opens
        // the help page through that same context.
        val remarkHighlight = holder.itemView.context.getString(R.string.slip_verification_remark_highlight)
        textView.linkHighlightText(remarkHighlight) {
            UrlOpener.openWebPage(
                holder.itemView.context,
                "https://help.example/hc/th/articles/slip-verification"
            )
        }
    }
}
