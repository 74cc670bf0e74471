/*
 * List item for a nullable path, type 2, starting unselected.
 */
package app.item

class PathItem(val path: String?) : SelectableItem(2, false)
