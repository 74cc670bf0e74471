/*
 * Carries a Throwable as an Identifiable whose id is always null.
 */
package app.payload

class ErrorId(val cause: Throwable) : Identifiable {
    override val id: String? = null
}
