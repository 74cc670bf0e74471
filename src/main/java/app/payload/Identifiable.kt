/*
 * Narrows the id inherited from Keyed to a nullable String.
 */
package app.payload

interface Identifiable : Keyed {
    override val id: String?
}
