/*
 * Connectivity contract: isConnected reads the current state, listeners hear each change as a
 * boolean, and shutdown ends the listening.
 */
package app.network

/**
 * Tells whether the device is online and reports changes to a [NetworkListener].
 */
interface NetworkMonitor {
    fun isConnected(): Boolean

    /** Stops listening for changes. */
    fun shutdown()

    fun interface NetworkListener {
        fun onConnectivityChanged(connected: Boolean)
    }
}
