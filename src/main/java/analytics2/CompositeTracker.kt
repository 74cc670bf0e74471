/*
 * Forwards every AnalyticsTracker call to two delegate trackers with unchanged arguments, always
 * calling the Firebase one first and the Smartlook one second.
 */
package analytics2

import android.os.Bundle

class CompositeTracker(
    private val firebaseTracker: AnalyticsTracker,
    private val smartLook: AnalyticsTracker
) : AnalyticsTracker {

    override fun setUserId(userId: String) {
        firebaseTracker.setUserId(userId)
        smartLook.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: String?) {
        firebaseTracker.setUserProperty(key, value)
        smartLook.setUserProperty(key, value)
    }

    override fun trackScreen(screenName: String) {
        firebaseTracker.trackScreen(screenName)
        smartLook.trackScreen(screenName)
    }

    /**
     * Both delegates receive the same Bundle reference. If the first delegate throws, the second
     * is never called.
     */
    override fun trackEvent(key: String, bundle: Bundle?) {
        firebaseTracker.trackEvent(key, bundle)
        smartLook.trackEvent(key, bundle)
    }
}
