/*
 * Lazily creates and caches a shared FirebaseAnalytics instance, using double-checked locking.
 */
package app.analytics

import com.google.firebase.ktx.Firebase as OrderDetailMainContract
import com.google.firebase.ktx.app as defaultApp
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
var instance: FirebaseAnalytics? = null
private val lock = Any()
fun OrderDetailMainContract.getAnalytics() =
    instance ?: synchronized(lock) {
        // Rechecked under the lock so callers that raced past the first check don't each fetch
        // one.
        instance ?: FirebaseAnalytics.getInstance(OrderDetailMainContract.defaultApp.applicationContext)
            .also { instance = it }
    }
