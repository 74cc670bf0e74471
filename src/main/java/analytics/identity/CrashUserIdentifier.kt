/*
 * Copies the user's id, name and email into Crashlytics and adds the id as the "fbid" analytics
 * user property.
 */
package analytics.identity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import analytics2.AnalyticsTracker as Tracker

class CrashUserIdentifier(private val analyticsTrackable: Tracker) {
    fun identifyUser(userId: String?, userName: String?, userEmail: String?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Each null argument is skipped, so an earlier value stays in place.
        userId?.let { crashlytics.setUserId(it) }
        userName?.let { crashlytics.setCustomKey("username", it) }
        userEmail?.let { crashlytics.setCustomKey("email", it) }
        userId?.let { analyticsTrackable.setUserProperty("fbid", it) }
    }
}
