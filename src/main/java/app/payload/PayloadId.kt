/*
 * Carries only an optional payload map, and its id is always null.
 */
package app.payload

class PayloadId(val payload: Map<String, Any>?) : Identifiable {
    override val id: String? = null
}
