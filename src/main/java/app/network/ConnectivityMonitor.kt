/*
 * Reports network connectivity and pushes changes to a listener through a broadcast receiver that
 * is registered as soon as the monitor is constructed. On each connectivity broadcast, the
 * receiver asks the monitor for the current state and passes that boolean on. shutdown unregisters
 * the receiver, and calling it a second time makes unregisterReceiver throw.
 */
package app.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Monitors network connectivity using BroadcastReceiver for CONNECTIVITY_CHANGE actions.
 */
@SuppressLint("MissingPermission")
internal class ConnectivityMonitor(
    private val context: Context,
    private val connectivityManager: ConnectivityManager,
    listener: NetworkMonitor.NetworkListener
) : NetworkMonitor {

    /**
     * The receiver holds this monitor, so it reads the state when each broadcast arrives and not
     * from the intent's extras.
     */
    private val receiver: BroadcastReceiver = ConnectivityReceiver(listener, this)

    init {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
    }

    override fun isConnected(): Boolean {
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A network that is still connecting counts as connected, and no active network gives
        // false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    override fun shutdown() {
        context.unregisterReceiver(receiver)
    }

    private class ConnectivityReceiver(
        private val listener: NetworkMonitor.NetworkListener,
        private val monitor: ConnectivityMonitor
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                // Notify the listener of the new connection state
                listener.onConnectivityChanged(monitor.isConnected())
            }
        }
    }
}
