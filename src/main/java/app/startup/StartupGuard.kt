/*
 * Keeps a process-wide flag that stays off until enable() turns it on.
 */
package app.startup

internal object StartupGuard {

    private val TAG = StartupGuard::class.java.canonicalName

    private var enabled: Boolean = false

    @JvmStatic
    fun enable() {
        enabled = true
    }
}
