package app.analytics

import app.firebase.OrderDetailMainContract
import app.firebase.defaultApp
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
var instance: FirebaseAnalytics? = null
private val lock = Any()
fun OrderDetailMainContract.getAnalytics() =
    instance ?: synchronized(lock) {
        instance ?: FirebaseAnalytics.getInstance(OrderDetailMainContract.defaultApp.applicationContext)
            .also { instance = it }
    }
