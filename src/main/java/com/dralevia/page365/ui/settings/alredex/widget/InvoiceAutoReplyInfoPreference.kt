/*
 * Supplies a settings row that cannot be selected and only shows the fixed layout
 * preference_invoice_auto_reply_info, with no stored value or click handling.
 */
package com.dralevia.page365.ui.settings.alredex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.dralevia.page365.R

class InvoiceAutoReplyInfoPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    init {
        layoutResource = R.layout.preference_invoice_auto_reply_info
        isSelectable = false
    }

}
