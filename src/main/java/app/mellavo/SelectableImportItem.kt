/*
 * Adds a mutable selection flag; itemId is always a random UUID.
 */
package app.mellavo

open class SelectableImportItem(
    type: Int,
    var isSelected: Boolean = false
) : ImportItem(type)
