/*
 * Implements AnalyticsTracker on top of a FirebaseAnalytics instance. User ids, user properties
 * and custom events pass straight through, and a screen name becomes a standard screen-view event.
 */
package app.analytics.firebase

import android.os.Bundle
import analytics2.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(firebaseAnalytics: FirebaseAnalytics) : AnalyticsTracker {
    private val analytics: FirebaseAnalytics = firebaseAnalytics

    override fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: String?) {
        analytics.setUserProperty(key, value)
    }

    override fun trackScreen(screenName: String) {
        // The same name fills both the screen name and screen class parameters, so the event
        // carries no separate class name.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun trackEvent(key: String, bundle: Bundle?) {
        analytics.logEvent(key, bundle)
    }
}
