/*
 * Base model for a clickable preference row of view type 1 that carries a typed payload, an
 * optional title, summary, icon and action view, and a summary color that can change after
 * creation.
 */
package app.prefs2

import callback.ResultCallback

import android.graphics.drawable.Drawable
import android.view.View

abstract class ActionItem<T>(
    open val title: String ?= null,
    open val summary: String ?= null,
    open val onClickListener: ResultCallback<T> ?= null,
    open val drawable: Drawable ?= null,
    open val isEditable: Boolean = true,
    open val actionView: View ?= null,
    open val data: T,
    private var summaryTextColor: Int,
) : PreferenceItem {

    /**
     * Leaves every display field null and isEditable true, so only the payload and summary color
     * must be given.
     */
    constructor(
        data: T,
        summaryTextColor: Int,
    ) : this(
        title = null,
        summary = null,
        onClickListener = null,
        drawable = null,
        isEditable = true,
        actionView = null,
        data = data,
        summaryTextColor = summaryTextColor,
    )

    override fun getViewType(): Int = 1

    open val isEditableItem: Boolean get() = isEditable

    fun getSummaryTextColor(): Int = summaryTextColor

    fun setSummaryTextColor(color: Int) {
        summaryTextColor = color
    }
}
