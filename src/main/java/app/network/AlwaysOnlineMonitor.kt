package app.network

/**
 * A no-op connectivity monitor that assumes connectivity is always available.
 */
internal object AlwaysOnlineMonitor : NetworkMonitor {
    /**
     * Always reports connected, so callers never see an offline state from this monitor.
     */
    override fun isConnected(): Boolean = true
    override fun shutdown() {
        // No-op
    }
}
