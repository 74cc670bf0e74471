/*
 * Stores one device token string in a private SharedPreferences file and reads it back.
 */
package app.product.graphql

import android.content.Context

object DeviceTokenStore {
    private const val PREF_NAME = "DeviceToken_NAME"
    private const val KEY_DEVICE_TOKEN  = "_deviceToken"

    @JvmStatic
    fun getDeviceToken(context: Context): String? {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Returns null when no token has been saved yet.
        return sharedPref.getString(KEY_DEVICE_TOKEN, null)
    }

    @JvmStatic
    fun saveDeviceToken(context: Context, deviceToken: String) {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putString(KEY_DEVICE_TOKEN, deviceToken)
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            apply()
        }
    }
}
