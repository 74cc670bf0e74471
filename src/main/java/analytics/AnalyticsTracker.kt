/*
 * Wraps an injected analytics tracker so screens can send named events with optional Bundle
 * parameters, and logs every event sent through trackEvent2. All event methods end up in
 * trackEvent2, which forwards to the tracker first and then writes a log line. A purchase sends
 * two events: "purchase" and then "UpgradePage365Plan".
 */
package analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import logging.Logger
import org.koin.java.KoinJavaComponent
import analytics2.AnalyticsBundles
import analytics2.AnalyticsTracker as Tracker

object AnalyticsTracker {
    /**
     * Koin's inject returns a Lazy, so the tracker is only resolved on the first event or property
     * call, not when this object loads.
     */
    private val trackerLazy = KoinJavaComponent.inject<Tracker>(Tracker::class.java)
    private val tracker: Tracker get() = trackerLazy.value

    fun trackEvent2(key: String, bundle: Bundle? = null) {
        tracker.trackEvent(key, bundle)
        // A null bundle is logged as the text "null".
        Logger.log("trackEvent(key=$key, bundle=${bundle?.toString()})")
    }

    fun trackCreateOrder(type: String?) {
        trackEvent2("create_order", AnalyticsBundles.createLocationBundle(type))
    }

    private fun trackUpgradePlan(planId: Long, isMonthly: Boolean, userName: String) {
        val bundle = Bundle()
        bundle.putLong("plan", planId)
        bundle.putString("duration", if (isMonthly) "monthly" else "yearly")
        // The username goes under the "user_id" key here, while the purchase event uses
        // "username".
        bundle.putString("user_id", userName)
        trackEvent2("UpgradePage365Plan", bundle)
    }

    fun trackPurchase(planId: Long, planName: String, isMonthly: Boolean, purchaseAmount: Double, username: String) {
        trackEvent2("purchase", bundleOf(
                "username" to username,
                "plan" to planName,
                "planId" to planId,
                "purchase_amount" to purchaseAmount,
                "duration" to if (isMonthly) "monthly" else "yearly",
        ))
        // Runs after the purchase event, so both events share the same plan id and duration.
        trackUpgradePlan(planId, isMonthly, username)
    }

    fun setUserProperty(key: String, enabled: Boolean) {
        // Passes the Boolean as "true" or "false", and unlike trackEvent2 it writes no log line.
        tracker.setUserProperty(key, enabled.toString())
    }

}
