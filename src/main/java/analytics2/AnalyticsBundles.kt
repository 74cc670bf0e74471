/*
 * Builds one-key Bundles to use as analytics event parameters.
 */
package analytics2

import android.os.Bundle

object AnalyticsBundles {

    fun createLocationBundle(src: String?): Bundle {
        return Bundle().apply {
            putString("location", src)
        }
    }

    fun createContentBundle(isOnlineStore: Boolean): Bundle {
        return Bundle().apply {
            // True maps to online and false to offline.
            putString("content", if (isOnlineStore) "online" else "offline")
        }
    }
}
