package analytics2

import android.os.Bundle

/**
 * Interface for tracking analytics events in the application.
 */
interface AnalyticsTracker {
    /**
     * A null bundle sends the event with no parameters.
     */
    fun trackEvent(key: String, bundle: Bundle? = null)
    fun setUserId(userId: String)
    /**
     * Value is nullable so callers can pass null.
     */
    fun setUserProperty(key: String, value: String?)
    fun trackScreen(screenName: String)
}
