/*
 * Forwards the map's entries to the action in the map's own iteration order.
 */
package util

/** Hands each entry of a header map to [action], e.g. to add it to a request. */
object HeaderUtils {
    @JvmStatic
    fun forEachEntry(headers: Map<*, *>, action: (Map.Entry<*, *>) -> Unit) {
        headers.entries.forEach(action)
    }
}
