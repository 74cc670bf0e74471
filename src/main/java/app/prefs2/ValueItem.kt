/*
 * Switch-based row that adds an editable flag, payload, hint and item click callback, drawn as
 * view type 5.
 */
package app.prefs2

import callback.ResultCallback

abstract class ValueItem<T>() : SwitchBaseItem() {
    abstract val isEditable: Boolean
    abstract val data: T
    abstract val hint: String?
    abstract val onItemClickListener: ResultCallback<T>?

    override fun getViewType(): Int = 5
}
