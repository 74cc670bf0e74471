package app.page

import android.os.Bundle

/**
 * Contract for sending named analytics events; the Bundle is omitted when an event has no
 * parameters.
 */
interface EventTracker {
    /**
     * Sends an event, with an optional Bundle that can have custom parameters(if needed for the event)
     */
    fun trackEvent(eventName: String, bundle: Bundle? = null)
}
