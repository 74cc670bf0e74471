/*
 * Pairs an optional id with a payload map that may be null.
 */
package app.payload

class IdPayload(override val id: String?, val payload: Map<String, Any>?) : Identifiable
