package app.ui.selection

/**
 * Interface that allows items to be either selectable or un-selectable.
 */
interface Selectable {
    /**
     * @return true when this item can be selected.
     */
    fun isSelectable(): Boolean
}
