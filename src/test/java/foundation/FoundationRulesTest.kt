/*
 * Checks small shared app rules under Robolectric, each by calling the app's helpers directly. The
 * rules covered are how order stage names map to numeric state codes and back, which label and
 * colour a stage gets, and that a one-shot event holder delivers a value only to observers already
 * registered when it is set. The file also checks how contexts are wrapped for the chosen
 * language, how an activity is found behind a wrapper, and what a date formatter does with text it
 * cannot parse. The small lifecycle owner gives the event holder an active observer without any
 * screen.
 */
package foundation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.dialog.MutableLiveDataHolder
import app.orders.ui.BankLogos
import app.orders.ui.OrderState
import app.ui.AppLocaleManager
import app.util.ContextUtils
import com.dralevia.page365.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FoundationRulesTest {
    /**
     * The application context serves for resources and as a context that is not an activity, so
     * activity lookup on it must yield null.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Tests set the lifecycle state on this owner by hand, so an observer counts as active without
     * any screen.
     */
    private class Owner : LifecycleOwner {
        // createUnsafe skips the main-thread check, which lets the test thread move the state
        // directly.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun orderStagesMapBetweenApiNamesAndCodes() {
        assertEquals(OrderState.UNPAID.value, BankLogos.stageToState("unpaid"))
        // Surrounding spaces and a capital letter still map to the voided code.
        assertEquals(OrderState.VOIDED.value, BankLogos.stageToState(" Voided "))
        assertEquals(1L, BankLogos.stageToState("created"))
        // The literal text "null" is treated the same as a real null: both give UNKNOWN.
        assertEquals(BankLogos.UNKNOWN, BankLogos.stageToState("null"))
        assertEquals(BankLogos.UNKNOWN, BankLogos.stageToState(null))
        // The round trip from code to name and back must hold for every state except NONE, which
        // has no name.
        OrderState.values().filter { it != OrderState.NONE }.forEach {
            assertEquals(it.value, BankLogos.stageToState(BankLogos.stageName(it.value)))
        }
        // the "all states" filter sends no stage to the API
        assertNull(BankLogos.stageName(OrderState.NONE.value))
    }

    @Test
    fun stageLabelsAndColoursComeFromTheState() {
        assertEquals(context.getString(R.string.orders_states_paid), BankLogos.getStageLabel("paid", context))
        // A stage with no label resource gives an empty string, not an exception.
        assertEquals("", BankLogos.getStageLabel("unknown", context))
        assertEquals(ContextCompat.getColor(context, R.color.red_voided_order_status),
            BankLogos.getStageColor(context, "voided"))
        // The UNKNOWN code falls back to the gray colour.
        assertEquals(ContextCompat.getColor(context, R.color.gray), BankLogos.getStateColor(context, BankLogos.UNKNOWN))
        // An empty bank slug has no logo, so the result is null.
        assertNull(BankLogos.getLogo("", context))
    }

    @Test
    fun anEventReachesItsObserverOnlyOnce() {
        val events = MutableLiveDataHolder<String>()
        val first = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val seen = mutableListOf<String?>()
        // This observer is registered while the owner is STARTED, so the value set next is
        // delivered to it at once.
        events.observe(first) { seen += it }
        events.value = "saved"
        assertEquals(listOf<String?>("saved"), seen)

        // a screen that starts observing later (a re-created view) does not get the old event
        val second = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val late = mutableListOf<String?>()
        // The second owner only starts observing after the value was set, so it receives nothing,
        // because the holder does not replay the last value.
        events.observe(second) { late += it }
        assertEquals(emptyList<String?>(), late)

        val done = MutableLiveDataHolder<Unit>()
        var calls = 0
        done.observe(first) { calls++ }
        // call() sends a Unit event, and the counter shows it arrives exactly once.
        done.call()
        assertEquals(1, calls)
    }

    @Test
    fun contextsFollowTheAppLanguageAndFindTheirActivity() {
        // The stored language code decides the locale that wrap applies: "th" gives Thai with
        // country TH, and "en" gives US English.
        AppLocaleManager.setLanguageCode(context, "th")
        assertEquals(Locale("th", "TH"), ContextUtils.wrap(context).resources.configuration.locales[0])
        AppLocaleManager.setLanguageCode(context, "en")
        assertEquals(Locale.US, ContextUtils.wrap(context).resources.configuration.locales[0])

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // findActivity unwraps the ContextWrapper until it reaches the activity, and the assertion
        // checks it returns that same instance.
        assertSame(activity, ContextUtils.findActivity(ContextWrapper(activity)))
        assertNull(ContextUtils.findActivity(context))
    }

    @Test
    fun aTimeThatIsNeitherIsoNorADateIsShownAsGiven() {
        // Text that is neither ISO time nor a recognised date comes back unchanged.
        assertEquals("18/12/2026", app.ui.DateTimeUtils.formatRelativeIso(context, "18/12/2026"))
    }
}
