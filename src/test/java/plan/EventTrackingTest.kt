/*
 * Sends events through AnalyticsTracker with the app's AnalyticsModule Koin modules, then reads
 * what the Smartlook instance received. Setup initialises Firebase only when no FirebaseApp exists
 * yet, because a default app persists in the process and initialising it twice throws. Koin is
 * started for each test and stopped after it, because startKoin throws when a context is already
 * running. The recorder's event list is cleared after setup, so only events from the test body are
 * checked.
 */
package plan

import analytics.AnalyticsTracker
import analytics2.AnalyticsModule
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.smartlook.android.core.api.Smartlook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Events go out as the app wires them: AnalyticsTracker -> the Koin AnalyticsModule's composite ->
// Firebase Analytics (the real package) and the session recorder (its stand-in keeps what it is told).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventTrackingTest {
    /**
     * Smartlook.instance is the same object for every test in the process. Its recorded events
     * therefore carry over unless cleared.
     */
    private val recorder = Smartlook.instance

    @Before
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        if (FirebaseApp.getApps(context).isEmpty()) {
            start.HostedApplication.installDefaultHandler()
            FirebaseApp.initializeApp(context)
        }
        startKoin { modules(AnalyticsModule.modules) }
        recorder.events.clear()
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aPurchaseReachesTheRecorderAsTwoEventsWithTextValues() {
        // One call yields two events. With the Boolean argument false the duration reads yearly,
        // and 15 and 4680.0 arrive as the strings of those values.
        AnalyticsTracker.trackPurchase(15, "Pro", false, 4680.0, "annshop")

        // the recorder's session was started with the project key before the first event
        assertTrue(recorder.state.status.isRecording)
        // The order is fixed: the purchase event comes before the plan upgrade event.
        assertEquals(listOf("purchase", "UpgradePage365Plan"), recorder.events.map { it.first })
        val purchase = recorder.events[0].second!!
        assertEquals("Pro", purchase.getString("plan"))
        assertEquals("15", purchase.getString("planId"))
        assertEquals("4680.0", purchase.getString("purchase_amount"))
        assertEquals("yearly", purchase.getString("duration"))
        val upgrade = recorder.events[1].second!!
        // The second event puts the plan id under plan, not the plan's name, and the last argument
        // under user_id.
        assertEquals("15", upgrade.getString("plan"))
        assertEquals("annshop", upgrade.getString("user_id"))

        // an event without a bundle goes out without properties; a flag as "true"/"false"
        AnalyticsTracker.trackEvent2("ask_more_click")
        assertNull(recorder.events.last().second)
        AnalyticsTracker.setUserProperty("notifications", false)
        // User properties are kept on recorder.user, apart from events, and the Boolean false is
        // stored as its string.
        assertEquals("false", recorder.user.properties.getString("notifications"))
    }
}
