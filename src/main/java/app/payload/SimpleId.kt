/*
 * The smallest Identifiable: it holds only an optional id.
 */
package app.payload

class SimpleId(override val id: String?) : Identifiable
