/*
 * Declares the Koin module for analytics. It registers a Firebase-backed tracker and a Smartlook
 * tracker as singletons, each under its own qualifier, plus a composite that receives both. A
 * no-op Smartlook listener is registered as the ConsentHandler.
 */
package analytics2

import app.analytics.getAnalytics
import app.analytics.firebase.FirebaseAnalyticsTracker
import com.google.firebase.ktx.Firebase as FirebaseProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import smartlook.NoOpSmartlookListener
import smartlook.SessionStarter
import smartlook.SmartlookTracker

object AnalyticsModule {

    /**
     * The qualifiers keep the two concrete trackers apart, because all three singletons are also
     * bound to AnalyticsTracker.
     */
    private val firebaseTracker = named("FirebaseAnalyticsTracker")
    private val smartLookTracker = named("SmartLookAnalyticsTracker")

    private val analyticsModule = module {

        single(firebaseTracker) { FirebaseAnalyticsTracker(FirebaseProvider.getAnalytics()) } bind AnalyticsTracker::class
        single(smartLookTracker) { SmartlookTracker(SessionStarter()) } bind AnalyticsTracker::class
        single { NoOpSmartlookListener() } bind ConsentHandler::class

        single {
            CompositeTracker(
                get(firebaseTracker),
                get(smartLookTracker)
            )
        } bind AnalyticsTracker::class
    }

    val modules = listOf(analyticsModule)

}
