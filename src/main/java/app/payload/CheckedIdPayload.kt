/*
 * Pairs an optional id with a required, non-null payload map.
 */
package app.payload

class CheckedIdPayload(override val id: String?, val payload: Map<String, Any>) : Identifiable
