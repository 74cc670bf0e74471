/*
 * Preference category that swaps in a custom layout and, on each bind, colours its summary text
 * with the theme's secondary text colour.
 */
package com.dralevia.page365.flow.settings.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.dralevia.page365.R

class SettingCategoryPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : PreferenceCategory(context, attrs, defStyle) {
    init {
        layoutResource = R.layout.preference_category_material_custom
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val summaryView = holder.findViewById(android.R.id.summary) as? TextView

        // With resolveRefs set to true, the attribute resolves to a colour resource id in
        // resourceId, which getColor then loads. The safe cast leaves summaryView null when the
        // layout has no summary view, and the colour is then not applied.
        val typedVal = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.textColorSecondary,
            typedVal,
            true
        )
        summaryView?.setTextColor(ContextCompat.getColor(holder.itemView.context, typedVal.resourceId))
    }
}
