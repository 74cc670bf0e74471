/*
 * Supplies the session value CookieInterceptor sends and receives cookies it captures.
 */
package app.di7

interface SessionListener {
    val sessionId: String?
    fun storeCookie(session: String?)
}
