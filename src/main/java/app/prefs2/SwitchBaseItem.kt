/*
 * Base for switch-style preference rows of view type 4, with title, summary, enabled state and a
 * Boolean toggle callback.
 */
package app.prefs2

import callback.ResultCallback

abstract class SwitchBaseItem() : PreferenceItem {
    override fun getViewType(): Int = 4

    abstract val title: String?
    abstract val summary: String?
    abstract val onClickSwitch: ResultCallback<Boolean>?
    abstract val isEnabled: Boolean

    /**
     * True unless a subclass says otherwise.
     */
    open val isActive: Boolean = true
}
