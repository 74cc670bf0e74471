/*
 * Concrete value row of view type 5 whose hint, editable flag, payload and item click listener can
 * be reassigned.
 */
package app.prefs2

import callback.ResultCallback

class EditableItem<T>(
    override val title: String,
    override val summary: String?,
    override var hint: String?,
    override val isEnabled: Boolean,
    override var isEditable: Boolean,
    override var data: T,
    override val onClickSwitch: ResultCallback<Boolean>,
    override var onItemClickListener: ResultCallback<T>?,
) : ValueItem<T>()
