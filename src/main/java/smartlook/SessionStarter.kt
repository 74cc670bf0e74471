/*
 * Starts a recording session. Calling SessionStarter() returns the default Smartlook
 * implementation.
 */
package smartlook

interface SessionStarter {
    fun start()

    companion object {
        operator fun invoke(): SessionStarter = DefaultSessionStarter()
    }
}
