/*
 * Exception with an optional message that defaults to null when omitted.
 */
package http.errors

class SessionException(override val message: String? = null) : Exception()
