/*
 * Reads only the capabilities the system reports for the active network, and sends no request.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /**
     * Whether the device has a network that reaches the internet; false without a context.
     */
    fun isInternetAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(ConnectivityManager::class.java) ?: return false
        // With no active network, or no capabilities for it, the result is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
