/*
 * Item whose selection state can be flipped after creation.
 */
package app.item

/**
 * isSelected is a mutable var, so the flag is kept on the item itself.
 */
open class SelectableItem(type: Int, var isSelected: Boolean = false) : Item(type)
